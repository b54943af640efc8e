/*
 * Fetches the user's cash for a live room on a background thread and writes the returned user_cash
 * into the shared Application.userInfo. On success it asks the main activity to refresh its cash
 * or point display. Any failure in the request or in parsing leaves the result null, and
 * onPostExecute then only logs it.
 */
package kr.norlarix.asynctask;

import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGetCashAsynctask extends AsyncTask<String, Void, JSONObject> {

	String TAG = LiveGetCashAsynctask.class.getSimpleName() + " ==============";
	
	public LiveGetCashAsynctask() {
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected JSONObject doInBackground(String... params) {
		
		JSONObject jObj = null;
		
		try {
			String responseText;
			
			//캐쉬 정보 확인
			String cashUrl = Application.getServerAddress() + Application.API_TYPE_LIVE_GET_CASH + "?user_no=" + Application.getUser_no() + "&room_id=" + params[0];
			responseText = NetworkUtils.connection(cashUrl);
			
			JSONObject responseObj = new JSONObject(responseText);
			
			//userInfo 업데이트
			Application.userInfo.put("user_cash", responseObj.getInt("user_cash"));
			// jObj is only set after user_cash was read and stored, so a response without
			// user_cash comes back as null.
			jObj = responseObj;
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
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
				// A parsed response that does not report success changes nothing on screen, but
				// the cash was already written to userInfo.
				if (Application.SUCCESS.equals(result.getString("result"))) {	//성공
					Application.mainActivity.setCashOrPoint();
					
				} else {
					Utils.log(TAG, "캐쉬 처리 에러 =====================");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
