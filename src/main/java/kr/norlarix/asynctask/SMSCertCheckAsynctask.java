/*
 * Checks an SMS certification code with the server and updates SMSCertActivity's views to match.
 * doInBackground sends the phone number (params[0]) and the entered code (params[1]) as a JSON
 * body. On success, onPostExecute stores the returned "no" in the activity, shows the next button
 * and locks the code field and check button. On a failure reply it shows the question frame. The
 * context must be an SMSCertActivity, because onPostExecute casts it and reaches that activity's
 * view fields directly.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.SMSCertActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSCertCheckAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "SMSCertCheckAsynctask ==============";
    Context mContext = null;

    public SMSCertCheckAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String jsonString = "";
        JSONObject sendObj = new JSONObject();
        JSONObject jsonResult = null;

        try {
            // The arguments are positional: phone number first, then code. With fewer than two,
            // the exception is caught, the result is null and only a log line follows.
            sendObj.put("receiverHp", params[0]);
            sendObj.put("certNum", params[1]);

            jsonString = NetworkUtils.connection(Application.getServerAddress()
                    + Application.API_TYPE_SMS_CERT_CHECK, sendObj);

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
        // On a network error no view changes, so the code field and check button stay enabled and
        // the user can try again.
        if (result == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {
            if (Application.SUCCESS.equals(result.getString("result"))) {
                // Read before any view changes. If "no" is missing, the JSONException skips all
                // the locking below and the inputs stay editable.
                int certNo = result.getInt("no");
                ((SMSCertActivity) mContext).setCertNo(certNo);
                ((SMSCertActivity) mContext).smsCertNextBtn.setVisibility(View.VISIBLE);
                ((SMSCertActivity) mContext).smsCertNumEdit.setEnabled(false);
                ((SMSCertActivity) mContext).smsCertNumCheckBtn.setEnabled(false);
                ((SMSCertActivity) mContext).smsCertNumCheckBtn.setBackgroundResource(R.color.background_pay_motongjang_bonus);
            } else {
                ((SMSCertActivity) mContext).smsCertQuestionFrame.setVisibility(View.VISIBLE);
                // The question frame is already visible when "reason" is read, so a reply without
                // a reason still shows the frame before the exception is caught.
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
