/*
 * Downloads the user's refund history and turns each entry into a UserRefundsHistoryListDTO on the
 * background thread. The list is then handed to PayBackListFragment on the UI thread. items is
 * filled in doInBackground and read in onPostExecute, and AsyncTask runs those two steps in order.
 * A loading indicator on the hosting CommonActivity wraps the request.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.garsato.UserRefundsHistoryListDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.fragment.PayBackListFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPayBackListAsynctask extends AsyncTask<String, Void,JSONObject>{
	Context mContext;
	String TAG = "GetPayBackListAsynctask ==============";
	/**
	 * An AsyncTask instance runs once, so this list starts empty and is only added to during that
	 * single run.
	 */
	ArrayList<UserRefundsHistoryListDTO> items = new ArrayList<UserRefundsHistoryListDTO>();
	
	public GetPayBackListAsynctask(Context mContext){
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
			String serverUrl = 	Application.getServerAddress() + Application.API_TYPE_PAY_BACK_GET_LIST + 
					"?user_no=" +Application.getUser_no();
			String json = NetworkUtils.connection(serverUrl);
			JSONObject responseJson = new JSONObject(json);
			
			// On a non-success result the list stays empty, but the response is still returned so
			// that onPostExecute can log the reason.
			if(Application.SUCCESS.equals(responseJson.getString("result"))){
				JSONArray jsonArr = responseJson.getJSONArray("userRefundsHistoryList");
				// Every entry needs all five keys. One bad entry throws, which skips the hand-off
				// and discards the entries already parsed.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject tmpJson = jsonArr.getJSONObject(i);
					UserRefundsHistoryListDTO item = new UserRefundsHistoryListDTO();
					item.setUse_type(tmpJson.getInt("use_type"));
					item.setUser_no(tmpJson.getInt("user_no"));
					item.setUse_cnt(tmpJson.getInt("use_cnt"));
					item.setSdate(tmpJson.getString("sdate"));
					item.setUse_content(tmpJson.getString("use_content"));
					items.add(item);
				}
				
			}
			// only hand back the response once the whole list has been parsed
			resultJson = responseJson;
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
		
		// Null means the request or parsing failed. The loader has already been removed and the
		// fragment's list is left unchanged.
		if (result == null) {
			return;
		}
		try {
			if(Application.SUCCESS.equals(result.getString("result"))){
				((PayBackListFragment)Application.getFragment((CommonActivity)mContext, Application.TAG_FRAGMENT_PAY_BACK_LIST))
						.setListAdapter(items);
			}else{
				Utils.log(TAG,"실패 : " +result.getString("reason"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
