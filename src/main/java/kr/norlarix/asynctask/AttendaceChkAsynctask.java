/*
 * Runs the attendance check for the current user under a loading indicator. doInBackground sends
 * user_no to the attendance endpoint and, on a success result, saves the returned user_point
 * through Shared before returning. onPostExecute then shows a toast and has the main activity
 * refresh its cash and point display. On failure it logs the reason and shows a toast when
 * error_code is 1; mContext must be a CommonActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendaceChkAsynctask extends AsyncTask<Integer, Void, JSONObject>{

    String TAG = "AttendaceChkAsynctask ==============";
    Context mContext;
    boolean bl = false;


    public AttendaceChkAsynctask(Context mContext) {

        this.mContext = mContext;

    }
    
    public AttendaceChkAsynctask(Context mContext, boolean bl) {

        this.mContext = mContext;
        this.bl = bl;

    }

    //비동기 처리하기 이전에 호출되는 메소드
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();
    }
    
    //비동기 처리 시작하는 메소드
    @Override
    protected JSONObject doInBackground(Integer... params) {
    	
    	JSONObject resultObject = null;
		String responseData = null;


		try {

			responseData = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_ATTENDANCE_CHK + "?user_no=" + Application.getUser_no());

			JSONObject responseObject = new JSONObject(responseData);

			// The point is saved here, before onPostExecute runs, so setCashOrPoint already finds
			// the new value.
			if(Application.SUCCESS.equals(responseObject.getString("result"))) {

				Utils.log(TAG,responseObject.getInt("user_point")+"");
				Shared.updateUserPoint(mContext, responseObject.getInt("user_point")); // the session too, which the main screen shows
			}

			// Assigned only after the steps above, so a success reply without user_point makes
			// getInt throw and the result stay null.
			resultObject = responseObject;

		} catch (JSONException e) {
			e.printStackTrace();

		} catch (Exception e){
			e.printStackTrace();
		}


		return resultObject;
    }
    
    //비동기 처리가 끝나고 호출되는 메소드
    @Override
    protected void onPostExecute(JSONObject response) {
        super.onPostExecute(response);
        ((CommonActivity)mContext).removeLoading();

        if(response == null){
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }
        
        try {
                   
            if (Application.SUCCESS.equals(response.getString("result"))) {
            	Utils.makeToast(mContext,mContext.getString(R.string.attendance_ok));
            	// Relies on Application.mainActivity being set when this task finishes.
            	Application.mainActivity.setCashOrPoint();
            	
         }else{
             Utils.log(TAG, "실패 : "+response.getString("reason"));
             
             // getString also turns a numeric error_code of 1 into "1"; a reply without error_code
             // throws and skips the toast.
             if("1".equals(response.getString("error_code"))) {
            	 Utils.makeToast(mContext,mContext.getString(R.string.attendance_fail));
             }
         }


        } catch (JSONException e) {
            e.printStackTrace();
       }


    }
}
