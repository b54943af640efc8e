/*
 * Reports acceptance of a call to the server as a GET request that carries a room id and the
 * requesting user's number, then only logs the outcome. doInBackground returns the parsed reply or
 * null, and onPostExecute tells a missing reply apart from a reply whose result field is not the
 * success value.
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

public class CallOkAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "CallOkAsynctask ==============";
	Context mContext;

	public CallOkAsynctask(Context ctx) {
		this.mContext = ctx;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}//onPreExecute

	@Override
	protected JSONObject doInBackground(String... strings) {
		JSONObject result = null;
		try {
			// strings[0] is the room id and strings[1] the requesting user number; with fewer than
			// two arguments the index throws, the catch runs, and null is returned.
			String urlStr = Application.getServerAddress() + Application.API_TYPE_CALL_OK
                    + "?room_id=" + strings[0]
                    + "&req_user_no=" + strings[1];

            String connResult = NetworkUtils.connection(urlStr);

			result  = new JSONObject(connResult);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}//doInBackground

	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		Log.d(TAG, "onPostExecute:result: " + result);
		// Null means the request or the parse failed; on success nothing happens beyond the log
		// above.
		if(result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
		}else {
			try {
				if(Application.SUCCESS.equals(result.getString("result"))) {

				} else {
					Utils.log(TAG, "실패 : "+ result.getString("reason"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}//onPostExecute
}
