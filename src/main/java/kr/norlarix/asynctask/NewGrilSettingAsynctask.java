/*
 * Sends the chosen newbie time for the current user to the server and copies the server's
 * user_newbie_time back into Application.userInfo. It shows no loading indicator and does not read
 * the result field; it only needs a userInfo object in the response.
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

public class NewGrilSettingAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = NewGrilSettingAsynctask.class.getSimpleName() + " ==============";

    Context mContext;


    public NewGrilSettingAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        JSONObject jObj = null;

        // params[0] is appended to the query string as given.
        String userNewBieTime = (params[0]);
        try {
            String responseText;
            String newBieTimeUrl = Application.getServerAddress() + Application.API_TYPE_NEWGIRL_TIME +
                    "?user_no=" + Application.getUser_no() + "&user_newbie_time=" +userNewBieTime;
            responseText = NetworkUtils.connection(newBieTimeUrl);
            jObj = new JSONObject(responseText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        if (result == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {

            // The update is skipped when no user info is held locally.
            if (Application.userInfo != null) {
                try {
                    Log.d(TAG, "onPostExecute: " +result.getJSONObject("userInfo").toString());
                    // Stores the server's value rather than the one sent; a response without
                    // userInfo throws JSONException and leaves the local value unchanged.
                    Application.userInfo.put("user_newbie_time", result.getJSONObject("userInfo").getString("user_newbie_time"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
