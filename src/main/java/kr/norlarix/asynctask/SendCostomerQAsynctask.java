/*
 * Submits a customer question for the current user. The question text (params[0]) and question
 * type (params[1]) are URL-encoded and sent with the user number as a JSON body. The loading
 * indicator is shown before the request and removed first thing in onPostExecute. On success the
 * code shows a toast, runs the popup fade-out and removes the service-center popup fragment with
 * bottom slide animations. On failure it only logs, and the popup stays open.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCostomerQAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "SendCostomerQAsynctask ==============";
    Context mContext = null;

    public SendCostomerQAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String jsonString = "";
        JSONObject jsonResult = null;

        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("user_no", Application.getUser_no());
            // The one-argument URLEncoder.encode form-encodes the text, so "a b&c" is sent as
            // "a+b%26c".
            sendObj.put("board_text", URLEncoder.encode(params[0]));
            sendObj.put("question_type", URLEncoder.encode(params[1]));
            jsonString = NetworkUtils.connection(Application.getServerAddress()
                    + Application.API_TYPE_SEND_COSTOMER_QUESTION, sendObj);
            jsonResult = new JSONObject(jsonString);
            // Logs the whole parsed reply; this runs only if the parse succeeded.
            Utils.log(TAG, jsonResult.toString());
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
                Utils.makeToast(mContext, mContext.getString(R.string.co_ok));
                ((CommonActivity) mContext).popupFadeOutAnimation();
                Application.removeFragment((CommonActivity) mContext
                        , Application.TAG_FRAGMENT_POPUP_SERVICE_CENTER, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
            } else {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
