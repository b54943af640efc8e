/*
 * Submits a pay-back application under a loading indicator. doInBackground posts the form to the
 * pay-back endpoint and parses the reply. onPostExecute removes the indicator; on a success result
 * it shows a toast and finishes the activity, otherwise it logs the server's reason. mContext must
 * be a CommonActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLDecoder;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyPayBackAsynctask extends AsyncTask<String, Void, JSONObject>{

    String TAG = "ApplyPayBackAsynctask ==============";
    Context mContext;


    public ApplyPayBackAsynctask(Context mContext) {

        this.mContext = mContext;

    }
    
    //비동기 처리하기 이전에 호출되는 메소드
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();
    }
    
    //비동기 처리 시작하는 메소드
    @Override
    protected JSONObject doInBackground(String... strings) {
    	
    	JSONObject resultObject = null;
		String responseData = null;
        
        try {
            
            // strings[0] is the application as a query string ("?k=v&..."). Its pairs go in a POST
            // body, so the identity and bank details are not in the URL.
            JSONObject form = new JSONObject();
            // substring(1) drops the leading ?, and the split limit of 2 keeps any later = inside
            // the value, so ?a=1&b=x=y gives a=1 and b=x=y; a pair with no = throws, and the catch
            // below turns that into a null result.
            for (String pair : strings[0].substring(1).split("&")) {
                form.put(pair.split("=", 2)[0], URLDecoder.decode(pair.split("=", 2)[1]));
            }
            responseData = NetworkUtils.connection(Application.getServerAddress()+Application.API_TYPE_PAY_BACK_APPLY, form);

            // A reply that is not JSON throws here, so the result stays null.
            resultObject = new JSONObject(responseData);

        } catch (JSONException e) {
            e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}


		return resultObject;
    }
    
    //비동기 처리가 끝나고 호출되는 메소드
    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        ((CommonActivity)mContext).removeLoading();

        // Null stands for any failure in doInBackground, not only a network one.
        if(response == null){
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }
        
        try {
                   
            if (Application.SUCCESS.equals(response.getString("result"))) {
            	Utils.makeToast(mContext,mContext.getString(R.string.payback_apply_ok));
            	((CommonActivity)mContext).finish();
            	
         }else{
             Utils.log(TAG, "실패 : "+response.getString("reason"));
         }


        } catch (JSONException e) {
            e.printStackTrace();
       }


    }
}
