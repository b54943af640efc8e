/*
 * Asks the server to start the live phase of a voice call for the room id in params[0]. On success
 * it starts VoiceCallActivity's live timer. A null response or a failure result calls
 * showErrorAndFinish instead, so the Context must be a VoiceCallActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.VoiceCallActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCallStartAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "StartLiveAsynctask ==============";

    Context mContext;

    public VoiceCallStartAsynctask(Context mContext) {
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
            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_VOICE_LIVE_START
                            + "?room_id=" + params[0]
            );

            rtnJson = new JSONObject(rtn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtnJson;
    }

    @Override
    protected void onPostExecute(JSONObject jo) {
        super.onPostExecute(jo);

        if (jo == null) {
            ((VoiceCallActivity) mContext).showErrorAndFinish();
        } else {

            try {
                // If the response has no "result" key, getString throws before either branch runs.
                // The activity then stays open with no timer and no error shown.
                if (mContext != null) {
                    if (Application.SUCCESS.equals(jo.getString("result"))) {
                        ((VoiceCallActivity) mContext).startLiveTimer();
                    } else {
                        Utils.log(TAG, "실패 : " + jo.getString("reason"));
                        ((VoiceCallActivity) mContext).showErrorAndFinish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
