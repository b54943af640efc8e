/*
 * Refreshes the user's account state from the server and applies it on the UI thread. A user_type
 * of 1 shuts the app down. Otherwise, the balance that matches the cached gender is copied into
 * Application.userInfo and Shared storage, and the header is refreshed through
 * MainActivity.setCashOrPoint.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.MainActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Shared;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoAsynctask extends AsyncTask<String, Void, JSONObject> {
	String TAG = "GetUserInfoAsynctask =====";
	Context mContext;
	public GetUserInfoAsynctask(){ }
	public GetUserInfoAsynctask(Context mContext){
		this.mContext = mContext;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject result = null;
		try {
			String serverUri = 	Application.getServerAddress() + Application.API_TYPE_GET_USER_INFO + "?user_no=" + Application.getUser_no();
			String jsonStr = NetworkUtils.connection(serverUri);
			result = new JSONObject(jsonStr);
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
		if (result == null) {
			return;
		}else{
			try {
				//user_type 이 1 이면 앱 종료
				if(result.getInt("user_type") == 1){
					((MainActivity)mContext).moveTaskToBack(true);
					((MainActivity)mContext).finishAndRemoveTask();
					// Killing the process comes after finishAndRemoveTask, so nothing after this
					// line runs.
					android.os.Process.killProcess(android.os.Process.myPid());
					return;
				}
				
				// Without cached user info there is no gender to choose between point and cash, so
				// the update is skipped.
				if(Application.userInfo == null)
					return;
				// The gender comes from the cached userInfo, not from the response. Only "남성"
				// users have points updated, and all others have cash updated.
				if(Application.userInfo.getString("user_gender").equals("남성")){
					Application.userInfo.put("user_point", result.getInt("user_point"));
					Shared.updateUserPoint(mContext, result.getInt("user_point"));
				}
				else{
					Application.userInfo.put("user_cash", result.getInt("user_cash"));
					Shared.updateUserCash(mContext, result.getInt("user_cash"));
				}
				((MainActivity) mContext).setCashOrPoint();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
