/*
 * Checks with the server whether the user may place a voice call to a given partner, and opens the
 * waiting popup if so. doInBackground takes the partner from a LiveCallInfoPB and sends both user
 * numbers and the FCM token. On a success response onPostExecute reads success_code and the two
 * profiles. It then either shows the lack-of-points alert or fades in the popup area and installs
 * a CallWaitFragment that carries the room id and the partner profile. The Context must be a
 * CommonActivity whose layout has popupLayout.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import unnamed.CallWaitFragment;
import unnamed.UserInfo;
import kr.norlarix.parcelable.LiveCallInfoPB;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCallChkAsynctask extends AsyncTask<LiveCallInfoPB, Void, JSONObject> {
    String TAG = "VoiceCallChkAsynctask ==============";

    Context mContext;
    /**
     * Set in doInBackground from params[0]; only its user number is used.
     */
    LiveCallInfoPB partnerUser;

    public VoiceCallChkAsynctask(Context mContext){
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ( (CommonActivity)mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(LiveCallInfoPB... params) {
        partnerUser = params[0];
        int partnerUserNo = partnerUser.getUser_no();
        JSONObject rtnJson = null;
        try {
            // The logged URL leaves out the pushKey parameter that the real request adds.
            Log.d(TAG, "doInBackground: "+Application.getServerAddress() + Application.API_TYPE_VOICE_CALL_INFO_CHK
                    + "?user_no=" + Application.getUser_no()
                    + "&partner_user_no=" + partnerUserNo
            );
            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_VOICE_CALL_INFO_CHK
                            + "?user_no=" + Application.getUser_no()
                            + "&partner_user_no=" + partnerUserNo
                            + "&pushKey=" + Application.fcmToken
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

        ((CommonActivity)mContext).removeLoading();

        if (jo == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            try {
                if(Application.SUCCESS.equals(jo.getString("result"))){
                    // The alert appears only when the caller's gender matches the male string
                    // resource and success_code is "2". Any other code, or a caller of another
                    // gender, goes on to the call popup.
                    String successCode = jo.getString("success_code");
                    JSONObject myInfo = jo.getJSONObject("myInfo");
                    JSONObject partnerInfo = jo.getJSONObject("partnerInfo");

                    //포인트 없을때
                    if(mContext.getString(R.string.male).equals(myInfo.getString("user_gender"))
                            && "2".equals(successCode)){
                        Application.showAlert((CommonActivity)mContext, Application.TAG_ALERT_LACK, mContext.getString(R.string.show_me_the_point_voice));
                    }
                    //VOICE_CALL TYPE
                    else{

                        ((CommonActivity)mContext).popupFadeInAnimation();
                        CallWaitFragment frag = new CallWaitFragment();
                        // newInstance receives true, the roomId from the response and a UserInfo
                        // rebuilt from partnerInfo's JSON text. The fragment is registered under
                        // the tag that VoiceCallCancelAsynctask later removes.
                        Application.replaceFragment((CommonActivity)mContext,frag.newInstance(true, jo.getString("roomId"), UserInfo.fromJson(partnerInfo.toString())), Application.TAG_FRAGMENT_POPUP_VOICE_CALL, R.id.popupLayout, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
                    }

                }else{
                    Utils.log(TAG,"실패 : " + jo.getString("reason"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
