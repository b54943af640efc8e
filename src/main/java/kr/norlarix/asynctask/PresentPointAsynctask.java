/*
 * Sends a point gift to the user held in Application.PRESENT_USER_NO and refreshes the state that
 * depends on the sender's balance. doInBackground calls the gift endpoint with the amount from the
 * first argument and the shared PRESENT_ETC note, then stores the returned balance in
 * Application.userInfo. It also starts a chat-message refresh for the recipient and asks the main
 * activity to reload its chat list. onPostExecute then redraws the balance and closes the
 * point-selection popup, or reports the failure.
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

public class PresentPointAsynctask  extends AsyncTask<String, Void, JSONObject> {

    String TAG = "PresentPointAsynctask ==============";
    Context mContext;
    String presentPoint = "";

    public PresentPointAsynctask(Context context) {
        this.mContext = context;
    }

    //로딩 표시
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(String... str) {

        presentPoint = str[0];
        JSONObject result = null;

        try {
            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_PRESENT_POINT + "?user_no=" + Application.getUser_no() + "&to_user_no=" + Application.PRESENT_USER_NO + "&point=" + presentPoint + "&etc=" + Application.PRESENT_ETC);
            result = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체

            //결과값에 따라 처리
            if (Application.SUCCESS.equals(result.getString("result"))) {
                Application.userInfo.put("user_point", result.getInt("user_point"));

                // This is started before PRESENT_USER_NO is reset below, so it still receives the
                // recipient's number.
                new ChatMsgListAsynctask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Application.PRESENT_USER_NO);

                Application.mainActivity.getMyChatingList(false);
            }
            // The shared recipient and note are cleared after every reply that parses, success or
            // not, so the next gift must set them again; a network or parse failure skips this
            // reset.
            Application.PRESENT_USER_NO = -1;
            Application.PRESENT_ETC = "";

        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();

        if (result == null) {
            return;
        }

        try {
            //결과값에 따라 처리
            if (Application.SUCCESS.equals(result.getString("result"))) {

                //재화 및 포인트 체크
                Application.mainActivity.setCashOrPoint();
                ((CommonActivity)mContext).popupFadeOutAnimation();
                Application.removeFragment((CommonActivity)mContext, Application.TAG_FRAGMENT_POPUP_POINT_SELECT, R.anim.anim_bottom_in_move_view,R.anim.bottom_out_move_view);

            } else {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
                // Only error_code 1 shows a toast; other codes are just logged, and a reply
                // without error_code throws JSONException, which is caught below.
                if(result.getInt("error_code") == 1){
                    Utils.makeToast(mContext, mContext.getString(R.string.point_present_fail));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
