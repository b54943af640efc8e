/*
 * Reports the end of a call to the server and then updates the cached user info with the balance
 * it returns. Room id, used seconds and finish type are fixed at construction, and execute
 * arguments are not read. On success, when Application.userInfo is present, the response's
 * user_gender decides which value is copied. For the first gender literal it is user_point,
 * otherwise user_cash, and each only if the response contains it.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 통화 종료 API 호출
 * RESULT, USER_POINT, USER_CASH
 */
public class CallFinishAsyncTask extends AsyncTask<String, Void, JSONObject> {

	String TAG = "CallFinishAsyncTask ==============";
	Context context;
	String roomId;
	int use_seconds;
	int finish_type;

	public CallFinishAsyncTask(Context context, String roomId, int used_seconds, int finish_type) {
		this.context = context;
		this.roomId = roomId;
		this.use_seconds = used_seconds;
		this.finish_type = finish_type;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject json = null;
		try {
			Log.d(TAG, "doInBackground: id"+Application.getUser_no());
			Log.d(TAG, "doInBackground: &room_id=" + roomId +
					"&use_seconds=" + use_seconds + "&finish_type=" + finish_type );
			// user_no is read from the global application state when the task runs, not when it is
			// constructed.
			String uri = Application.getServerAddress() + Application.API_TYPE_CALL_FINISH
					+"?user_no=" +Application.getUser_no() + "&room_id=" + roomId +
					"&use_seconds=" + use_seconds + "&finish_type=" + finish_type;

			String responseData = NetworkUtils.connection(uri);
			json = new JSONObject(responseData);
		} catch (Exception e) {
			Log.d(TAG, "doInBackground: error ");
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
			Log.d(TAG, "onPostExecute: null");
		} else {
			Log.d(TAG, "onPostExecute: not null");
			try {
				Log.d(TAG, "onPostExecute: result "+result.getString("result"));
				if (Application.SUCCESS.equals(result.getString("result"))) {


					// 포인트와 캐시값 정보 변경
					if(Application.userInfo != null){
						// The gender comes from this response, not from userInfo; a missing
						// user_gender throws JSONException and skips both updates.
						if(result.getString("user_gender").equals("남성")){
							if(result.has("user_point")){
								Application.userInfo.put("user_point", result.getInt("user_point"));
							}
						}else{
							if(result.has("user_cash")){
								Application.userInfo.put("user_cash", result.getInt("user_cash"));
							}
						}
					}
					Log.d(TAG, "onPostExecute: success");
				}else{
					Log.d(TAG, "onPostExecute: fail");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
