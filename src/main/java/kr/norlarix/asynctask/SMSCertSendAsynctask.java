/*
 * Asks the server to send an SMS certification code to the phone number in params[0], along with
 * the app signature hash from Utils.getAppSignatures. On success, onPostExecute reveals the code
 * field and check button, which are the views that SMSCertCheckAsynctask later disables, and shows
 * a toast. On a failure reply it shows the question frame. The context must be an SMSCertActivity.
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

public class SMSCertSendAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "SMSCertSendAsynctask ==============";
    Context mContext = null;

    public SMSCertSendAsynctask(Context mContext) {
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

            sendObj.put("receiverHp", params[0]);
            // The hash is computed here on the background thread, using the context passed to the
            // constructor.
            sendObj.put("appHash", Utils.getAppSignatures(mContext));

            jsonString = NetworkUtils.connection(Application.getServerAddress()
                    + Application.API_TYPE_SMS_CERT_SEND, sendObj);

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
        // On a network error the code input stays hidden and no message is shown beyond the log.
        if (result == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }
        try {
            if (Application.SUCCESS.equals(result.getString("result"))) {
                ((SMSCertActivity) mContext).smsCertNumEdit.setVisibility(View.VISIBLE);
                ((SMSCertActivity) mContext).smsCertNumCheckBtn.setVisibility(View.VISIBLE);
                // The toast comes after both views are made visible, so the user sees where to
                // type the code when told it was sent.
                Utils.makeToast(mContext, mContext.getString(R.string.sms_cert_sended));
            } else {
                ((SMSCertActivity) mContext).smsCertQuestionFrame.setVisibility(View.VISIBLE);
                // A missing "reason" key throws, but the question frame has already been made
                // visible by then.
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
