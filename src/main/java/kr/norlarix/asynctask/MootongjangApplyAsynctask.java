/*
 * Submits a request built from nine string parameters and the current user number to the
 * MOOTONGJANG_APPLY endpoint, with the loading indicator shown while it runs. On success it shows
 * a single-button alert with the mt_cash_ok message. A null result or a failure reason is only
 * logged.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MootongjangApplyAsynctask extends AsyncTask<String, Void, JSONObject> {

	String TAG = MootongjangApplyAsynctask.class.getSimpleName() + " ==============";
	
	Context mContext;
	
	public MootongjangApplyAsynctask(Context mContext) {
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
			//무통장 신청
			JSONObject parmaObj = new JSONObject();
			parmaObj.put("user_no", Application.getUser_no());
			// params must hold nine entries in the order of the keys below. The depositor name,
			// receipt purpose and receipt name are URL-encoded before going into the JSON body;
			// the others are sent as given.
			parmaObj.put("passbook_name", URLEncoder.encode(params[0]));
			parmaObj.put("passbook_phone_number", params[1]);
			parmaObj.put("passbook_point", params[2]);
			parmaObj.put("passbook_payment", params[3]);
			parmaObj.put("cash_receipts", params[4]);
			parmaObj.put("cash_receipts_purpose", URLEncoder.encode(params[5]));
			parmaObj.put("cash_receipts_name", URLEncoder.encode(params[6]));
			parmaObj.put("cash_receipts_number", params[7]);
			parmaObj.put("cash_receipts_phone_nember", params[8]);
			
			Utils.log(TAG, parmaObj.toString());
			
			// Any exception here or while parsing leaves jObj null.
			String responseText = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_MOOTONGJANG_APPLY, parmaObj);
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
		
		((CommonActivity)mContext).removeLoading();
		
		// Loading was removed before this check, so the indicator disappears on every path.
		if (result == null) {
			Utils.log(TAG, "네트워크 에러 ===================");
			return;
		}
		
		try {
			if (Application.SUCCESS.equals(result.getString("result"))) {	//성공
				// The alert is tagged TAG_ALERT_SINGLE_MOOTONGJANG so the activity can tell it
				// apart from other single alerts.
				Application.showAlertSingle((CommonActivity)mContext, Application.TAG_ALERT_SINGLE_MOOTONGJANG, mContext.getString(R.string.mt_cash_ok));
				
			} else {
				Utils.log(TAG, "실패 : " + result.getString("reason"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
