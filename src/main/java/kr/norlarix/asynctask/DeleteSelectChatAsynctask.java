/*
 * Deletes the conversation with one partner and, on success, asks the main activity to reload the
 * chat list, passing true. The host activity's loading indicator is shown before the request and
 * removed after it, so the context must be a CommonActivity. Unlike the other delete task, it
 * reads no chat list from the reply.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSelectChatAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "DeleteSelectChatAsynctask ==============";
    Context mContext;

    public DeleteSelectChatAsynctask(Context ctx){
        this.mContext = ctx;
    }
    
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();
    }//onPreExecute
    
    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject result = null;
        try {
            String urlStr = Application.getServerAddress()
                    + Application.API_TYPE_CHAT_DELETE
                    + "?user_no="	+ Application.getUser_no()
                    + "&to_user_no="	+ params[0];

            String connResult = NetworkUtils.connection(urlStr);

            result = new JSONObject(connResult);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }//doInBackground
    
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();
        if(result == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
            // Returning early keeps a null reply away from the getString call below.
            return;
        }
        try {
            // A non-success result only logs the reason; nothing on screen changes.
            if(Application.SUCCESS.equals(result.getString("result"))) {
                Application.mainActivity.getMyChatingList(true);
            } else {
                Utils.log(TAG, "실패 : "+ result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }//onPostExecute
}
