/*
 * Sends a star rating for another user after a call. The two Integer arguments (target user
 * number, then star count) are added to the request URL with the current user number. The loading
 * indicator brackets the request. On success the code shows the R.string.star_gam_sa toast, fades
 * out the popup and removes the call-score popup fragment. A failure reply is only logged and
 * leaves the popup open.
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

public class SetLiveStarAsynctask extends AsyncTask<Integer, Void, JSONObject> {
    String TAG = "SetLiveStarAsynctask ==============";
    Context mContext = null;

    public SetLiveStarAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(Integer... params) {
        String jsonString = "";
        JSONObject jsonResult = null;

        try {
            // The integers are joined in directly, so params {42, 5} give
            // "...?user_no=<current>&to_user_no=42&star_cnt=5". A null element would appear as the
            // text "null".
            jsonString = NetworkUtils.connection(Application.getServerAddress()
                    + Application.API_TYPE_LIVE_SET_SCORE
                    + "?user_no="
                    + Application.getUser_no()
                    + "&to_user_no=" + params[0]
                    + "&star_cnt=" + params[1]
            );
            jsonResult = new JSONObject(jsonString);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity) mContext).removeLoading();

        if (result == null) { //네트워크 에러
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {

            if (Application.SUCCESS.equals(result.getString("result"))) {
                Utils.makeToast(mContext, mContext.getString(R.string.star_gam_sa));
                ((CommonActivity) mContext).popupFadeOutAnimation();
                // The fragment is removed only on a success reply, so after a failure the user can
                // still resubmit the rating.
                Application.removeFragment((CommonActivity) mContext, Application.TAG_FRAGMENT_POPUP_CALL_SCORE, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
            } else {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
