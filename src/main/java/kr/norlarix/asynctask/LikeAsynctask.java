/*
 * Sends a like toggle for another user to the server and shows the outcome on the screen that
 * started it. The server's success_code chooses the message: 1 means a like was registered and 2
 * means it was cancelled. Which screen is updated depends on the constructor used. The name
 * constructor routes to one of three call activities by comparing the name with string resources.
 * The fragment constructor routes to ThumbsUpFragment by tag, or else to a main view fragment
 * chosen by the user's gender.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import kr.norlarix.Application;
import kr.norlarix.CallActivity;
import kr.norlarix.NewCallActivity;
import kr.norlarix.R;
import kr.norlarix.RandomCallActivity;
import unnamed.ThumbsUpFragment;
import kr.norlarix.fragment.MainNewGirlViewFragment;
import kr.norlarix.fragment.MainRecommendViewFragment;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeAsynctask extends AsyncTask<Integer, Void, JSONObject> {
    String TAG = "LikeAsynctask ==============";
    Context mContext;
    /**
     * Null when the activity-name constructor is used; with the fragment constructor, activityName
     * stays "".
     */
    Fragment ft;
    String activityName = "";
    int partnerUserNo;

    public LikeAsynctask(Context context, Fragment activity) {
        mContext = context;
        ft = activity;
    }

    public LikeAsynctask(Context context, String getActivityName) {
        mContext = context;
        activityName = getActivityName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Integer... params) {
        JSONObject jSon = null;

        try {
            partnerUserNo = params[0];
            // The toggle is keyed by the current user number and by params[0] as the target user.
            String url = Application.getServerAddress() + Application.API_TYPE_IST_LIKE + "?user_no=" + Application.getUser_no() + "&to_user_no=" + params[0];

            String jsonString = NetworkUtils.connection(url);

            jSon = new JSONObject(jsonString);

            Utils.log(TAG, jSon.toString());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jSon;
    }

    @Override
    protected void onPostExecute(JSONObject jSon) {
        super.onPostExecute(jSon);

        if (jSon == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            //[[SUCCESS,1]]  좋아요 등록
            //[[SUCCESS,2]]  좋아요 등록 취소
            try {
                if (Application.SUCCESS.equals(jSon.getString("result"))) {
                    // Falls back to the like-registered message when success_code is neither 1 nor
                    // 2.
                    int msgInt = R.string.recommend_ok;

                    if (jSon.getInt("success_code") == 1) {
                        msgInt = R.string.recommend_ok;
                    } else if (jSon.getInt("success_code") == 2) {
                        msgInt = R.string.recommend_off;
                    }

                    // The three activity-name checks come first; the fragment branches are reached
                    // only when activityName matches none of them.
                    if (activityName.equals(mContext.getString(R.string.call_activityname))) {
                        CallActivity callActivity = ((CallActivity) mContext);
                        callActivity.showStatus(callActivity.app.statusNotice, mContext.getString(msgInt));
                    } else if (activityName.equals(mContext.getString(R.string.new_call_activityname))) {
                        NewCallActivity callActivity = ((NewCallActivity) mContext);
                        callActivity.showStatusMessage(callActivity.app.statusNotice, mContext.getString(msgInt));
                    } else if (activityName.equals(mContext.getString(R.string.random_call_activityname))) {

                        RandomCallActivity callActivity = ((RandomCallActivity) mContext);
                        callActivity.showCallStatus(callActivity.app.statusNotice, mContext.getString(msgInt));
                    } else if (Application.TAG_FRAGMENT_POPUP_LIVE_INFO.equals(ft.getTag())) {
                        ((ThumbsUpFragment) ft).updateReaction(msgInt);
                    } else {
                        // If user info has not been loaded, nothing is updated.
                        if (Application.userInfo == null)
                            return;

                        String gender = Application.userInfo.getString("user_gender");
                        // Example: a user_gender of 남성 updates MainNewGirlViewFragment, 여성 updates
                        // MainRecommendViewFragment, and any other value updates nothing.
                        if (gender.equals("남성")) {
                            ((MainNewGirlViewFragment) ft).blCtrl(msgInt);
                        } else if (gender.equals("여성")) {
                            ((MainRecommendViewFragment) ft).blCtrl(msgInt);
                        }
                    }

                } else {
                    Utils.log(TAG, "실패 : " + jSon.getString("reason"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
