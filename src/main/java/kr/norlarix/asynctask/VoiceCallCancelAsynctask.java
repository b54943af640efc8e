/*
 * Cancels a pending voice call. onPreExecute fades out and removes the voice-call popup fragment
 * right away, so the popup closes before the server answers. doInBackground sends the room id and
 * call type from params[0] and params[1]. onPostExecute only logs a failure reason, and the popup
 * stays closed whatever the outcome.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCallCancelAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "CallCancelAsynctask ==============";

    Context mContext;

    public VoiceCallCancelAsynctask(Context mContext){
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).popupFadeOutAnimation();
        // The fragment is removed by TAG_FRAGMENT_POPUP_VOICE_CALL, the same tag
        // VoiceCallChkAsynctask uses when it installs the CallWaitFragment.
        Application.removeFragment(
                (CommonActivity)mContext,
                Application.TAG_FRAGMENT_POPUP_VOICE_CALL,
                R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view
        );


    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject rtnJson = null;
        try {
            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_VOICE_CALL_CANCEL
                            + "?&room_id=" + params[0]
                            + "&call_type=" + params[1]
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

        // A null result is ignored without logging; the popup is already gone and nothing else
        // here depends on the reply.
        if (jo == null) {
        } else {

            try {
                if (!Application.SUCCESS.equals(jo.getString("result"))) {
                    Log.d(TAG, "실패 : " + jo.getString("reason"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
