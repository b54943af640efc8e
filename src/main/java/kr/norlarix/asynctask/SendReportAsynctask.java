/*
 * Sends a report about another user. The current user number, the target user number (params[0]),
 * the report type (params[1]) and the report text (params[2]) go to the server as a JSON body. The
 * loading indicator brackets the request. On success the code shows a toast, runs the alert
 * fade-out and removes the report popup fragment. A failure reply is only logged, so the report
 * popup stays up.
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

public class SendReportAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "SendReportAsynctask ==============";
    Context mContext = null;

    public SendReportAsynctask(Context mContext) {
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
            // Target user and report type are sent as the raw strings given; only the free-text
            // content below is URL-encoded.
            sendObj.put("to_user_no", params[0]);
            sendObj.put("report_type", params[1]);
            // Form encoding turns, for example, "bad word!" into "bad+word%21".
            sendObj.put("report_content", URLEncoder.encode(params[2]));

            jsonString = NetworkUtils.connection(Application.getServerAddress()
                    + Application.API_TYPE_REPORT_SEND, sendObj);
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

        if (result == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {

            if (Application.SUCCESS.equals(result.getString("result"))) {
                Utils.makeToast(mContext, mContext.getString(R.string.report_ok));
                ((CommonActivity) mContext).alertFadeOutAnimation();
                Application.removeFragment((CommonActivity) mContext, Application.TAG_FRAGMENT_POPUP_REPORT, R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);
            } else {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
