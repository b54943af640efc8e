/*
 * Requests the newbie user list for the current user and converts each entry into a NewGirlDTO in
 * newGirlList while still on the background thread. On success it passes that list to the
 * MainNewGirlFragment that MainActivity.getMainFragment(1) returns, so the success path needs a
 * MainActivity context. A loading indicator is shown in onPreExecute and removed at the end of
 * onPostExecute on every path.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.NewGirlDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.fragment.MainNewGirlFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGirlListAsynctask extends AsyncTask<String, Void, JSONObject> {

	String TAG = NewGirlListAsynctask.class.getSimpleName() + " =================";
	
	Context mContext;
	/**
	 * Filled in doInBackground and read in onPostExecute; since an AsyncTask runs only once, it
	 * starts empty.
	 */
	ArrayList<NewGirlDTO> newGirlList = new ArrayList<NewGirlDTO>();
	
	public NewGirlListAsynctask(Context mContext) {
		this.mContext = mContext;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity)mContext).nowLoading();
	}
	
	@Override
	protected JSONObject doInBackground(String... params) {
		
		JSONObject jObj = null;
		
		try {
			String responseText;
			
			//추천 여성 리스트
			String listUrl = Application.getServerAddress() + Application.API_TYPE_NEW_GIRL_LIST +
								"?user_no=" + Application.getUser_no();
			responseText = NetworkUtils.connection(listUrl);
			
			jObj = new JSONObject(responseText);
			
			// getJSONArray throws if newbie_user_list is missing, for example on a failure
			// response, which nulls the result so only the network error is logged.
			JSONArray newGirlArray = jObj.getJSONArray("newbie_user_list");
					
			// One missing or wrongly typed field in any entry aborts the loop and discards the
			// whole response, although earlier entries stay in newGirlList.
			for (int i = 0; i < newGirlArray.length(); i++) {
				JSONObject newGirlObj = newGirlArray.getJSONObject(i);
				
				NewGirlDTO newGirl = new NewGirlDTO();

				newGirl.setNo(newGirlObj.getInt("no"));
				newGirl.setUser_no(newGirlObj.getInt("user_no"));
				newGirl.setConnect_user_no(newGirlObj.getInt("connect_user_no"));
				newGirl.setUser_id(newGirlObj.getString("user_id"));
				newGirl.setUser_nick_name(newGirlObj.getString("user_nick_name"));
				newGirl.setUser_age(newGirlObj.getInt("user_age"));
				newGirl.setUser_gender(newGirlObj.getString("user_gender"));
				newGirl.setLike_cnt(newGirlObj.getInt("like_cnt"));
				newGirl.setUser_point(newGirlObj.getInt("user_point"));
				newGirl.setBookmark_cnt(newGirlObj.getInt("bookmark_cnt"));
				newGirl.setUser_imgs(newGirlObj.getString("user_imgs"));
				newGirl.setConversation(newGirlObj.getString("conversation"));
				// The star grade arrives as a string: "4.5" becomes 4.5f, while a non-numeric
				// value throws NumberFormatException, caught by the generic catch.
				newGirl.setUser_star_grade(Float.parseFloat(newGirlObj.getString("user_star_grade")));
				newGirl.setUser_live_average(newGirlObj.getInt("user_live_average"));
				newGirl.setUser_total_live_time(newGirlObj.getString("user_total_live_time"));
				newGirl.setUser_part_time(newGirlObj.getInt("user_part_time"));
				newGirl.setUser_newbie_time(newGirlObj.getString("user_newbie_time"));
				newGirl.setMy_like_chk(newGirlObj.getInt("my_like_chk"));
				newGirl.setMy_bookmark_chk(newGirlObj.getInt("my_bookmark_chk"));
				newGirl.setConnect_user_no(newGirlObj.getInt("connect_user_no"));
				newGirl.setUser_language_code(newGirlObj.getString("user_language_code"));
				newGirl.setUser_country_code(newGirlObj.getString("user_country_code"));

				newGirlList.add(newGirl);
			}
		} catch (Exception e) {
			e.printStackTrace();
			jObj = null;
		}
		
		return jObj;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
			
		} else {
			try {
				// A response that parsed but reports failure leaves the fragment unchanged.
				if (Application.SUCCESS.equals(result.getString("result"))) {	//성공
					// Index 1 of the main fragments must be a MainNewGirlFragment, or the cast
					// throws.
					MainNewGirlFragment mainNewGirlFragment = (MainNewGirlFragment)((MainActivity)mContext).getMainFragment(1);
					mainNewGirlFragment.setRecommentList(newGirlList);
				} else {
					Utils.log(TAG, "네트워크 에러 ===================");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		((CommonActivity)mContext).removeLoading();
		
	}

}
