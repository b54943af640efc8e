/*
 * Sends one user number to the server's block-list endpoint for the current user, under a loading
 * indicator. onPostExecute removes the indicator and, on a success result, picks a toast from
 * success_code: 1 shows black_enable, 2 shows black_disble, and other codes show none. When
 * reloadList is set, it then starts GetBlackListAsynctask to refresh the list. mContext must be a
 * CommonActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackListAsynctask extends AsyncTask<Integer, Void, JSONObject>{

    String TAG = "BlackListAsynctask ==============";
    Context mContext;
    /**
     * False with the one-argument constructor, so only callers that pass true get the reload.
     */
    boolean reloadList = false;


    public BlackListAsynctask(Context mContext) {

        this.mContext = mContext;

    }
    
    public BlackListAsynctask(Context mContext, boolean reloadList) {

        this.mContext = mContext;
        this.reloadList = reloadList;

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
            
            // params[0] is the other user's number; calling with no parameter throws, and the
            // catch leaves the result null.
            responseData = NetworkUtils.connection(Application.getServerAddress()+ Application.API_TYPE_SET_BLACK_LIST+"?user_no="+Application.getUser_no()+"&black_user_no="+params[0]);

            resultObject = new JSONObject(responseData);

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
            
              // A reply without success_code throws here, which also skips the reload below.
              if(response.getInt("success_code") == 1) {
            	  Utils.makeToast(mContext,mContext.getString(R.string.black_enable));
            	  
              }else if(response.getInt("success_code") == 2) {
            	  
            	  Utils.makeToast(mContext,mContext.getString(R.string.black_disble));
            		  
              }
              
              // The reload runs for any success reply that got past the success_code reads,
              // whichever toast was shown.
              if(reloadList) {
            	  new GetBlackListAsynctask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
              }
              
         }else{
             Utils.log(TAG, "실패 : "+response.getString("reason"));

         }


        } catch (JSONException e) {
            e.printStackTrace();
       }


    }
}
