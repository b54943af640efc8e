/*
 * Runs at splash time to check whether the installed build is older than the version the server
 * publishes. doInBackground sends the OS, the English app name from resources and the store type.
 * onPostExecute stores the two payment URLs from a success response in Application and compares
 * the installed versionName with the server version. It then either shows the update alert with
 * the server's download URL or goes on to SplashActivity's permission check. A null response, a
 * failure result and every caught parse or lookup error all end in the same E001 server-error
 * alert, so the Context must be a SplashActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import kr.garsato.BannerDTO;
import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.SplashActivity;
import kr.norlarix.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChkAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "VersionChkAsynctask =====";

    Context mContext;
    ArrayList<BannerDTO> bannerList;
    ArrayList<String> list;

    public VersionChkAsynctask(Context mContext){
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        JSONObject rtnJson = null;

        try {
            String appName = mContext.getString(R.string.app_name_en);

            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_VERSION_CHK
                            + "?os_type=android"
                            + "&service_type=" + appName
                            + "&store_type=google"
            );

            rtnJson = new JSONObject(rtn);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtnJson;
    }

    @Override
    protected void onPostExecute(JSONObject jo) {
        super.onPostExecute(jo);

        if (jo == null) {
            ((SplashActivity)mContext).removeLoading();
            NetworkUtils.serverErrorAlertShow((SplashActivity)mContext, "E001");
        }
        else if (mContext == null) {
        }
        else {
            mContext.getClass().getSimpleName();

            try {
                if (Application.SUCCESS.equals(jo.getString("result"))) {

                    // These URLs are stored in shared state before the version check, so they are
                    // set even when the update alert stops the splash flow.
                    Application.PAY_URL_MOBILE = jo.getString("pay_url_mobile");
                    Application.PAY_URL_CARD = jo.getString("pay_url_card");

                    JSONObject json_version = jo.getJSONObject("versionInfo");
                    String app_version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
                    // split takes a regular expression, so "[.]" matches a literal dot, while a
                    // bare "." would match every character and produce an empty array. For
                    // example, "2.3.1" becomes ["2","3","1"].
                    String[] temp_app_version = app_version.split("[.]");
                    String[] temp_version = json_version.getString("version").split("[.]");

                    //에러 나는 경우
                    if(temp_version.length == 0 || temp_app_version.length == 0){
                        // split returns an empty array only for strings made of dots alone, such
                        // as "..". An empty string still gives one element, so that case does not
                        // reach this branch.
                        Log.d(TAG, "onPostExecute:chkAppVersion ");
                        ((SplashActivity)mContext).startUpdateCheck();
                    }
                    else
                    {
                        // Only the first two parts are compared, major first and then minor.
                        // Installed 1.9 against server 2.0 shows the alert, 3.0 against 2.5
                        // continues, 2.4 against 2.5 shows the alert, and 2.5.9 against 2.5.0
                        // continues because any third part is ignored.
                        String app_version_url = json_version.getString("version_url");

                        //업데이트가 필요한 경우
                        if (Integer.parseInt(temp_app_version[0]) < Integer.parseInt(temp_version[0])) {
                            Application.showAlert((SplashActivity)mContext, Application.TAG_ALERT_VERSION, mContext.getString(R.string.alert_new_version), app_version_url );
                        }
                        //클라이언트버전이 최신인 경우
                        else if(Integer.parseInt(temp_app_version[0]) > Integer.parseInt(temp_version[0])){
                            ((SplashActivity)mContext).checkPermissions();
                        }
                        else if (Integer.parseInt(temp_app_version[1]) < Integer.parseInt(temp_version[1])) {
                            Application.showAlert((SplashActivity)mContext, Application.TAG_ALERT_VERSION, mContext.getString(R.string.alert_new_version), app_version_url );
                        }
                        //클라이언트버전이 최신인 경우
                        else {
                            ((SplashActivity)mContext).checkPermissions();
                        }
                    }


                } else {
                    // A non-success result is handled like a network failure: the overlay is
                    // removed and E001 is shown.
                    Log.d(TAG, " / 네트워크 에러===============================================");
                    ((SplashActivity)mContext).removeLoading();
                    NetworkUtils.serverErrorAlertShow((SplashActivity)mContext, "E001");
                }
            } catch (JSONException | PackageManager.NameNotFoundException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // This path is reached by a version part that is not a number, or by a single-part
                // version whose major equals the other side's. Both show E001 instead of letting
                // the splash continue.
                e.printStackTrace();
                ((SplashActivity)mContext).removeLoading();
                NetworkUtils.serverErrorAlertShow((SplashActivity)mContext, "E001");
            }
        }
    }
}
