/*
 * Registers the start of an in-app purchase with the server and, on success, tells
 * InAppBillingActivity to begin payment with the number the server issued. params[0] is the
 * product id and params[1] the payment type as a decimal string. Both are kept in fields so that
 * onPostExecute can pass the type on. No loading indicator is shown.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import kr.norlarix.Application;
import kr.norlarix.InAppBillingActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Shared;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStartAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "PointChargeStartAsynctask ==============";

    Context mContext;

    /**
     * Set in doInBackground and read in onPostExecute when payment starts.
     */
    int selectedPaytype;
    String productId;

    public InAppBillingStartAsynctask(Context context) {

        mContext = context;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject jSon = null;

        productId = params[0];
        // params[1] must be an integer string such as "2"; it is parsed outside the try, so a
        // non-numeric value is not caught here.
        selectedPaytype = Integer.parseInt(params[1]);
        try {
            Log.d(TAG, "doInBackground:selectedPaytype " + selectedPaytype);
            Log.d(TAG, "doInBackground:product_id " + productId);
            JSONObject jSonParams = new JSONObject();
            jSonParams.put("user_no", Shared.getUserNo(mContext));
            jSonParams.put("product_id", productId);

            String url = Application.getServerAddress() + Application.API_TYPE_IN_APP_BILLING_START;
            String jsonString = NetworkUtils.connection(url, jSonParams);
            jSon = new JSONObject(jsonString);

        } catch (JSONException e) {
            e.printStackTrace();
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
            Toast.makeText(mContext, mContext.getString(R.string.server_fail), Toast.LENGTH_SHORT).show();

        } else {
            try {
                // A non-success result does nothing and shows no message.
                if (Application.SUCCESS.equals(jSon.getString("result"))) {
                    Log.d("payNo", "onPostExecute:result.getInt(\"no\") " + jSon.getInt("no"));
                    ((InAppBillingActivity) mContext).startPay(jSon.getInt("no"), selectedPaytype);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
