/*
 * Tells the server that a voice call in a room was accepted, sending the room id and the
 * requesting user's number from params[0] and params[1]. It shows no loading overlay and changes
 * no shared state. onPostExecute only logs a null response or a non-success reason, so the caller
 * gets no signal about the outcome.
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

public class VoiceCallOkAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "CallOkAsynctask ==============";

    Context mContext;

    public VoiceCallOkAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        JSONObject rtnJson = null;

        try {
            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_VOICE_CALL_OK
                            + "?room_id=" + params[0]
                            + "&req_user_no=" + params[1]
            );

            rtnJson = new JSONObject(rtn);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtnJson;
    }

    @Override
    protected void onPostExecute(JSONObject jo) {
        super.onPostExecute(jo);
        // jo is logged before the null check; string concatenation prints a null reference as
        // "null" rather than throwing.
        Log.d(TAG, "onPostExecute:result: "+jo);

        if (jo == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            try {
                if (!Application.SUCCESS.equals(jo.getString("result"))) {
                    Utils.log(TAG, "실패 : " + jo.getString("reason"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
