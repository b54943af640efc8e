/*
 * Asks the server whether a partner install is recorded for an advertising id and reports the
 * answer to the login session callback. doInBackground returns the parsed reply or null.
 * onPostExecute reports true on success and false on a network failure or any other result.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.LoginActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckpartnerInstallAsynctask extends AsyncTask<String, Void, JSONObject> {

	Context mContext;
	String TAG = "CheckpartnerInstallAsynctask";
	
	public CheckpartnerInstallAsynctask(Context ctx){
		mContext = ctx;

	}
	
	protected void onPreExecute() {
		super.onPreExecute();

    }//onPreExecute
	
	@Override
	protected JSONObject doInBackground(String... params) {
        JSONObject result = null;
		try {
			// params[0] is the advertising id and is appended to the query string as given.
			String urlStr = Application.getServerAddress() + Application.API_CHECK_PARTNER_INSTALL +"?adid="+ params[0];
			
			String connResult = NetworkUtils.connection(urlStr);	
			
			result = new JSONObject(connResult);

            // Logs the whole reply before onPostExecute inspects it.
            Utils.log(TAG, result.toString());
        } catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}//doInBackground
	
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);


        if(result == null) {
            // A failed request is reported the same way as a negative answer.
            LoginActivity.sessionCallback.updateCheckResult(false);
            Utils.log(TAG, "네트워크 에러 ===================");
        }else {
            // If the "result" or "reason" key is missing, the JSONException is caught. On a
            // missing result key, the partner flag is never set.
            try {
                if (Application.SUCCESS.equals(result.getString("result"))) {
                    LoginActivity.sessionCallback.updateCheckResult(true);

                } else {
                    LoginActivity.sessionCallback.updateCheckResult(false);
                    // false is reported before reason is read, so a reply without reason still
                    // reaches the callback.
                    Utils.log(TAG, "실패 : " + result.getString("reason"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}//onPostExecute

}
