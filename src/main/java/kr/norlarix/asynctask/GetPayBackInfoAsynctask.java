/*
 * Loads the user's stored pay-back details from the server and fills PayBackFormFragment with
 * them. onPreExecute shows a loading indicator on the hosting CommonActivity, and onPostExecute
 * removes it before anything else. mContext must therefore be a CommonActivity, and the form
 * fragment must be registered under TAG_FRAGMENT_PAY_BACK_FORM.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.fragment.PayBackFormFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayBackInfoAsynctask extends AsyncTask<String, Void,JSONObject>{
	Context mContext;
	String TAG = "GetPayBackInfoAsynctask ==============";
	public GetPayBackInfoAsynctask(Context mContext){
		this.mContext = mContext;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((CommonActivity) mContext).nowLoading();
	}
	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject resultJson = null;
		try {
			String serverUrl = 	Application.getServerAddress() + Application.API_TYPE_PAY_BACK_GET_INFO + 
					"?user_no=" +Application.getUser_no();
			String json = NetworkUtils.connection(serverUrl);
			// A network or parse failure leaves resultJson null, and onPostExecute then drops it
			// silently after hiding the loader.
			resultJson = new JSONObject(json);			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultJson;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		((CommonActivity) mContext).removeLoading();

		if (result == null) {
			return;
		}
		try {
			// All seven fields must be present. A missing one throws JSONException and the form
			// stays unfilled.
			if(Application.SUCCESS.equals(result.getString("result"))){
				((PayBackFormFragment)Application.getFragment((CommonActivity)mContext, Application.TAG_FRAGMENT_PAY_BACK_FORM))
						.setPayBackInfo(result.getString("user_name"), result.getString("user_mobile"), 
								result.getString("user_jubun"), result.getString("user_co_paper"), 
								result.getString("user_bank"), result.getString("user_bank_num"), 
								result.getString("user_bank_paper_copy"));
			}else{
				Utils.log(TAG,"실패 : " +result.getString("reason"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
