/*
 * Reports a finished in-app billing purchase to the server off the main thread and, on success,
 * returns the user to the main screen with the updated point total. Arguments arrive as strings in
 * a fixed order: pay number, purchase token, result code and product id. doInBackground builds the
 * request and returns the parsed reply, or null on any caught failure. onPostExecute acts on that
 * reply and casts the context to InAppBillingActivity, so the task must be started from that
 * activity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import kr.norlarix.Application;
import kr.norlarix.InAppBillingActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "PayResultAsynctask ==============";
    Context mContext;
    String adId;

    public PayResultAsynctask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(String... str) {

        // The code is parsed outside any try block, so a non-numeric value escapes doInBackground
        // instead of producing a null result.
        int code = Integer.parseInt(str[2]);
        adId = "";

        //광고 ID는 code 가 0일 때만 조회
        if (code == 0) {
            try {
                // This is a blocking call to Google Play services, which is why it runs on the
                // background thread; any of the three failures leaves adId empty.
                adId = AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }

        }

        JSONObject jsonObject = null;

        try {

            JSONObject params = new JSONObject();
            params.put("user_no", Application.getUser_no());
            params.put("pay_no", Integer.parseInt(str[0]));
            params.put("pay_id", str[1]);
            params.put("pay_code", code);
            params.put("product_id", str[3]);
            params.put("user_adid", adId);

            Log.d(TAG, "doInBackground:pay_no " + str[0]);
            Log.d(TAG, "doInBackground:token received");
            Log.d(TAG, "doInBackground:code " + str[2]);
            Log.d(TAG, "doInBackground:amount" + str[3]);
            // Any network or JSON failure leaves jsonObject null, and onPostExecute only logs
            // that.
            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_PAY_RESULT, params);
            jsonObject = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        if (result == null) {
            Log.d(TAG, "onPostExecute: null ");
            return;
        }

        try {
            //결과값에 따라 처리
            if (Application.SUCCESS.equals(result.getString("result"))) {

                // Navigation is skipped when no user info is loaded; otherwise the reply's
                // user_point is handed to moveMain.
                if (Application.userInfo != null) {
                    ((InAppBillingActivity)mContext).moveMain(result.getInt("user_point"));
                }

            } else {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
