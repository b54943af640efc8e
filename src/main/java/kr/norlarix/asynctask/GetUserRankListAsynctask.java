/*
 * Loads the user ranking list for a given sort order and gender and builds a UserRankingDTO for
 * each entry in the background. It then passes the list and the gender to the ranking fragment at
 * index 2 of MainActivity. execute must get the order as its first argument and the gender as its
 * second, and both are sent as query parameters. A failure in the request or in parsing any entry
 * discards the whole response. The hosting Context must be a MainActivity, which is also cast to
 * CommonActivity for the loader.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.UserRankingDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.fragment.MainRankingFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserRankListAsynctask extends AsyncTask<String, Void, JSONObject>{
	String TAG = "GetUserRankListAsynctask ==============";
	Context mContext;
	/**
	 * A new list is created at the start of each doInBackground run.
	 */
	ArrayList<UserRankingDTO> items;
	/**
	 * Kept so that onPostExecute can tell the fragment which gender the list belongs to.
	 */
	String gender;
	
	public GetUserRankListAsynctask(Context mContext){
		this.mContext = mContext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity) mContext).nowLoading();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject result = null;
		items = new ArrayList<UserRankingDTO>();
		// This is read before the try, so execute needs at least two arguments.
		gender = params[1];
		try {
			String serverUri = 	Application.getServerAddress() + Application.API_TYPE_RANKING_USER +
								"?user_no=" +Application.getUser_no() + "&order=" +params[0] + "&gender=" + gender;
						
			String jsonStr = NetworkUtils.connection(serverUri);
			result = new JSONObject(jsonStr);
			
			if(Application.SUCCESS.equals(result.getString("result"))){
				JSONArray jsonArr = result.getJSONArray("userRankingList");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject tmpJson = jsonArr.getJSONObject(i);					
					UserRankingDTO item = new UserRankingDTO();					
					// total_score is the only optional field, and an entry without it gets a score
					// of 0.
					if(tmpJson.has("total_score"))
						item.setTotal_score(tmpJson.getLong("total_score"));
					else
						item.setTotal_score(0L);
					item.setNo(tmpJson.getInt("no"));
					item.setSdate(tmpJson.getString("sdate"));
					item.setUser_id(tmpJson.getString("user_id"));
					item.setUser_email(tmpJson.getString("user_email"));
					item.setUser_nick_name(tmpJson.getString("user_nick_name"));
					item.setUser_age(tmpJson.getInt("user_age"));
					item.setUser_gender(tmpJson.getString("user_gender"));
					item.setConversation_no(tmpJson.getInt("conversation_no"));
					item.setUser_alarm_popup(tmpJson.getInt("user_alarm_popup"));
					item.setUser_alarm_push(tmpJson.getInt("user_alarm_push"));
					item.setUser_alarm_bookmark(tmpJson.getInt("user_alarm_bookmark"));
					item.setUser_alarm_sound(tmpJson.getInt("user_alarm_sound"));
					item.setUser_alarm_bive(tmpJson.getInt("user_alarm_bive"));
					item.setUser_cash(tmpJson.getInt("user_cash"));
					item.setUser_point(tmpJson.getInt("user_point"));
					item.setUser_heart(tmpJson.getInt("user_heart"));
					
					item.setUser_push_key(tmpJson.getString("user_push_key"));
					// The star grade arrives as text and is parsed here, so "4.5" becomes 4.5f.
					// Non-numeric text throws NumberFormatException, which the catch below handles
					// like any JSON error.
					item.setUser_star_grade(Float.parseFloat(tmpJson.getString("user_star_grade")));
					item.setUser_live_average(tmpJson.getInt("user_live_average"));
					item.setUser_total_live_time(tmpJson.getString("user_total_live_time"));
					item.setConversation(tmpJson.getString("conversation"));
					
					item.setLike_cnt(tmpJson.getInt("like_cnt"));
					item.setBookmark_cnt(tmpJson.getInt("bookmark_cnt"));
					item.setConnect_user_no(tmpJson.getInt("connect_user_no"));
					item.setUser_img_url(tmpJson.getString("user_img_url"));
					item.setUser_type(tmpJson.getString("user_type"));
					item.setUser_part_time(tmpJson.getString("user_part_time"));
					item.setUser_newbie_time(tmpJson.getString("user_newbie_time"));
					item.setUser_imgs(tmpJson.getString("user_imgs"));
					
					items.add(item);
					
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing result keeps a half-parsed list from being shown, so onPostExecute only
			// hides the loader.
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		((CommonActivity) mContext).removeLoading();

		if (result == null) {
			return;
		} else {
			try {
				// The fragment is looked up by position 2 among MainActivity's main fragments and
				// must be a MainRankingFragment.
				if (Application.SUCCESS.equals(result.getString("result"))) {
					((MainRankingFragment) ((MainActivity)mContext).getMainFragment(2)).setRankingData(items, gender);
				}else{
					Utils.log(TAG, "실패 : " + result.getString("reason"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
