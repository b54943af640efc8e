/*
 * Tells the server that a random-call room is being abandoned, with no loading indicator and no
 * result shown to the user. The first argument is the room id and the second is the finish type,
 * which must be numeric. A failed request or a non-success reply is only logged.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomCallCancelAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "CallCancelAsynctask ==============";
    Context mContext;

    public RandomCallCancelAsynctask(Context context) {
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(String... str) {
        JSONObject result = null;

        try {

            // finish_type is parsed inside the try, so a non-numeric value is caught and the task
            // returns null without contacting the server.
            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_RANDOM_CANCEL + "?room_id=" + str[0] + "&finish_type=" + Integer.parseInt(str[1]) + "&user_no=" + Application.getUser_no());
            result = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        if(result == null){
            return;
        }

        try {
            //결과값에 따라 처리
            if (!Application.SUCCESS.equals(result.getString("result"))) {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
