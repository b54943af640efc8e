/*
 * Reports a payment number and device details to the ONESTORE payment endpoint in the background
 * and only logs the outcome; nothing on screen changes.
 */
package kr.norlarix.asynctask;

import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOnTheOneStoreAsynctask extends AsyncTask<String, Void, JSONObject> {

	String TAG = PayOnTheOneStoreAsynctask.class.getSimpleName() + " ==============";
	
	public PayOnTheOneStoreAsynctask() {
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected JSONObject doInBackground(String... params) {
		
		JSONObject jObj = null;
		
		try {
			// params must contain four values in order: payment number, installer package name,
			// SIM operator and Google advertising id. All are appended to the query string as
			// given.
			String responseText = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_PAY_ON_THE_ONESTORE +
					"?pay_no=" + params[0] + 
					"&installerPackageName=" + params[1] +
					"&simOperator=" + params[2] +
					"&googleAdId=" + params[3]);
			
			jObj = new JSONObject(responseText);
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
		
		// A null result means the request or the JSON parse threw.
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
			return;
		}
		
		try {
			if (Application.SUCCESS.equals(result.getString("result"))) {	//성공
				Utils.log(TAG, "원스토어 전송 완료 ================================================");
				
			} else {
				// A failure response without a reason throws JSONException, which is printed.
				Utils.log(TAG, "실패 : " + result.getString("reason"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
