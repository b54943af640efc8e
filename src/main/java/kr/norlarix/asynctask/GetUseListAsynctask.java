/*
 * Fetches the user's usage history for one use type, converts each entry into a UseHistoryDTO off
 * the UI thread, and passes the list to UseHistoryActivity. The Context must be both a
 * CommonActivity, for the loading indicator, and a UseHistoryActivity, for receiving the result.
 * The list is built in doInBackground and consumed in onPostExecute.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.UseHistoryDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.UseHistoryActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUseListAsynctask extends AsyncTask<Integer, Void, JSONObject> {
	String TAG = "GetUseListAsynctask ==============";
	Context mContext;
	ArrayList<UseHistoryDTO> items = new ArrayList<UseHistoryDTO>();
	
	public GetUseListAsynctask(Context mContext){
		this.mContext = mContext;
		
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity) mContext).nowLoading();
	}
	@Override
	protected JSONObject doInBackground(Integer... useTypes) {
		JSONObject result = null;		
		try {
			String serverUri = 	Application.getServerAddress() + Application.API_TYPE_USE_LIST + 
					"?user_no=" +Application.getUser_no() + "&use_type=" + useTypes[0];
			
			String jsonStr = NetworkUtils.connection(serverUri);
			JSONObject responseJson = new JSONObject(jsonStr);
			
			if(Application.SUCCESS.equals(responseJson.getString("result"))){
				// Reading useList as a string and parsing it again accepts both a nested JSON
				// array and a string holding array text. This works because org.json's getString
				// turns a nested array into its JSON text.
				JSONArray jsonArr = new JSONArray(responseJson.getString("useList"));
				// Every entry must have all nine keys, and a missing one aborts the whole list.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject tmpJson = jsonArr.getJSONObject(i);
					UseHistoryDTO item = new UseHistoryDTO();
					item.setNo(tmpJson.getInt("no"));
					item.setUse_type(tmpJson.getInt("use_type"));
					item.setUse_content(tmpJson.getString("use_content"));
					item.setUse_cnt(tmpJson.getInt("use_cnt"));
					item.setUser_no(tmpJson.getInt("user_no"));
					item.setUse_etc(tmpJson.getString("use_etc"));
					item.setUse_etc_user_no(tmpJson.getInt("use_etc_user_no"));
					item.setUser_nick_name(tmpJson.getString("user_nick_name"));
					item.setSdate(tmpJson.getString("sdate"));					
					items.add(item);
				}
			}
			// only hand back the response once the whole list has been parsed
			result = responseJson;
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		((CommonActivity) mContext).removeLoading();

		// Null covers network, parse and per-entry failures alike, and all of them are logged as a
		// network error.
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
		} else {
			try {
				if (Application.SUCCESS.equals(result.getString("result"))) {					
					((UseHistoryActivity)mContext).setUseList(items);
				}else{
					Utils.log(TAG, "실패 : " + result.getString("reason"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
