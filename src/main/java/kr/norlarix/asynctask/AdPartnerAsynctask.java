/*
 * Reports the device's advertising ID to the server's ad-partner endpoint off the main thread.
 * doInBackground reads the ID through Google Play services, appends it as ADID after the endpoint
 * and the caller's fragment, and sends the request with NetworkUtils.directConnection.
 * onPostExecute only logs whether a response came back.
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
import kr.norlarix.util.NetworkUtils;

public class AdPartnerAsynctask extends AsyncTask<String, Void, String> {

    Context mContext;
    String TAG = "AdPartnerAsynctask ==============";
    boolean payFlag = false;
    String adId = "";


    public AdPartnerAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    public AdPartnerAsynctask(Context mContext, boolean payFlag) {
        this.mContext = mContext;
        this.payFlag = payFlag;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String resJson = null;
        String adUrl = "";

        // The first parameter is placed between the endpoint and "&ADID=", so it must carry
        // whatever path or query text comes before that.
        adUrl = strings[0];

        try {
            // This call blocks, which is why it runs in doInBackground and not on the main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);

            adId = adInfo.getId();

            String targetUrl = Application.getServerAddress() + Application.API_TYPE_AD_PARTNER + adUrl + "&ADID=" + adId;
            String resXml = NetworkUtils.directConnection(targetUrl);

            if (resXml.equals("")) {
                Log.d(TAG, "onPostExecute: 빈값");
            }

            // An empty reply is still returned as an empty string; null means one of the
            // exceptions below was caught.
            resJson = resXml;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        return resJson;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        if (response == null) {
            Log.d(TAG, "onPostExecute: null");
        } else {
            Log.d(TAG, "onPostExecute:null 아님 ");
        }
    }
}
