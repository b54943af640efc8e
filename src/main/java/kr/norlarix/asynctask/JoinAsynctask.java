/*
 * Sends the sign-up form to the server, stores the returned user info on success and then moves to
 * MainActivity. doInBackground chooses the join endpoint and posts the parameters. On success it
 * saves a language flag, Application.userInfo and the stored user info before returning.
 * onPostExecute then fires the partner, AdBrix and Firebase sign-up events and caches the banner
 * info. It then starts MainActivity with a flag that tells whether the user joined with the woman
 * gender label, and finishes the current activity. On failure it maps error_code 1 to 4 to toast
 * messages.
 */
package kr.norlarix.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.igaworks.v2.core.AdBrixRm;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import kr.garsato.BannerDTO;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.MainActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Shared;
import kr.norlarix.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "JoinAsynctask ================";

    /**
     * Built only in onPostExecute from the banner_info array of a successful response.
     */
    ArrayList<BannerDTO> bannerList;

    Context mContext;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Saved from params[2] in doInBackground so that onPostExecute can compare it with the
     * womanJoin string.
     */
    String userGender = "";
    boolean _isKorean = true;

    public JoinAsynctask(Context context, FirebaseAnalytics firebaseAnalytics, boolean isKorean) {

        mContext = context;
        mFirebaseAnalytics = firebaseAnalytics;
        _isKorean = isKorean;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject jSon = null;
        userGender = params[2];

        // The default is the not-certified join endpoint; it switches to API_TYPE_JOIN when an
        // adid is given or when the user is Korean.
        String joinApiType = Application.API_TYPE_NOT_CERTI_JOIN;
        try {
            JSONObject jSonParams = new JSONObject();
            // params layout: 0 auth token, 1 nickname, 2 gender, 3 age, 4 conversation, 5
            // thumbnail, 6 email, 7 login type, 8 cert number, 9 adid or "NONE", 10 agent id. At
            // least 11 entries are required; with fewer, the index error makes the task return
            // null.
            jSonParams.put("authToken", params[0]);
            // The nickname and gender are URL-encoded with the platform default charset before
            // they go into the JSON body.
            jSonParams.put("nickName", URLEncoder.encode(params[1]));
            jSonParams.put("gender", URLEncoder.encode(userGender));
            jSonParams.put("age", params[3]);
            jSonParams.put("conversation", params[4]);
            jSonParams.put("thumnail", params[5]);
            jSonParams.put("pushKey", Application.fcmToken);
            jSonParams.put("authEmail", params[6]);
            jSonParams.put("identiCode", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            jSonParams.put("osType", mContext.getString(R.string.osType));
            jSonParams.put("serviceType", mContext.getString(R.string.app_name_en));
            jSonParams.put("languageCode", Locale.getDefault().getLanguage());
            jSonParams.put("countryCode", Locale.getDefault().getCountry());
            jSonParams.put("agentId", params[10]);
            jSonParams.put("emailReceiveAgree", 0);
            jSonParams.put("loginType", params[7]);
            // Example: params[9] = "NONE" with isKorean true sends certNo parsed from params[8],
            // and a non-numeric cert number throws and returns null. With a real adid, certNo is
            // not sent at all.
            if (!params[9].equals("NONE")) {
                jSonParams.put("adid", params[9]);
                joinApiType = Application.API_TYPE_JOIN;
            } else if (_isKorean) {
                jSonParams.put("certNo", Integer.parseInt(params[8]));

                joinApiType = Application.API_TYPE_JOIN;
            }
            String url = Application.getServerAddress() + joinApiType;
            String jsonString = NetworkUtils.connection(url, jSonParams);

            jSon = new JSONObject(jsonString);

            if (Application.SUCCESS.equals(jSon.getString("result"))) {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The stored flag is true only when the device language is "ko".
                editor.putBoolean("languageCode", Locale.getDefault().getLanguage().equals("ko"));
                editor.apply();

                // Both are set on the background thread before onPostExecute runs, which later
                // reads Application.userInfo.
                Application.userInfo = jSon;
                Shared.saveUserInfo(mContext, jSon.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return jSon;
    }

    @Override
    protected void onPostExecute(JSONObject jSon) {
        super.onPostExecute(jSon);

        Log.d(TAG, "onPostExecute: " + jSon);
        ((CommonActivity) mContext).removeLoading();

        if (jSon == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            try {
                if (Application.SUCCESS.equals(jSon.getString("result"))) {
                    AdPartnerAsynctask adPartnerAsynctask = new AdPartnerAsynctask(mContext);
                    // Runs on the thread pool executor, so it does not wait behind other
                    // AsyncTasks on the default serial executor.
                    adPartnerAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "?TYPE=J&UID=" + Application.getUser_id() + "&UIP=" + Utils.getLocalIpAddress(1));

                    AdBrixRm.event("JOIN");

                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.METHOD, mContext.getString(R.string.google_login));
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);

                    // getJSONArray throws JSONException when banner_info is absent, which skips
                    // every remaining step, including the move to MainActivity.
                    JSONArray jSonList = jSon.getJSONArray("banner_info");

                    bannerList = new ArrayList<>();

                    if (jSonList != null) {
                        for (int i = 0; i <= jSonList.length() - 1; i++) {

                            JSONObject bannerInfo = jSonList.getJSONObject(i);

                            BannerDTO bannerDTO = new BannerDTO();

                            bannerDTO.setBanner_url(bannerInfo.getString("banner_url"));
                            bannerDTO.setClick_flag(bannerInfo.getInt("click_flag"));
                            bannerDTO.setLink_url(bannerInfo.getString("link_url"));

                            bannerList.add(bannerDTO);
                        }
                    }

                    // A non-empty list replaces the saved banners, and an empty array clears them.
                    if (jSonList != null) {
                        if (jSonList.length() != 0) {
                            Utils.saveBannerInfo(mContext, bannerList);
                        } else {
                            Utils.emptyBannerInfo(mContext);
                        }
                    }

                    Log.d(TAG, "onPostExecute: " + Application.userInfo.getInt("user_part_time"));

                    boolean newGirlJoin = false;

                    // newGirlJoin is true only when the gender that was sent matches the womanJoin
                    // string resource exactly.
                    if (userGender.equals(mContext.getString(R.string.womanJoin))) {
                        newGirlJoin = true;
                    }

                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("newGirlJoin", newGirlJoin);

                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();

                } else {
                    /*
                        에러코드 1 : 닉네임 중복
                        에러코드 2 : 비속어 ( 욕 )
                    */

                    Log.d(TAG, "onPostExecute: error");
                    // Error codes other than 1 to 4 show no message.
                    if (jSon.getInt("error_code") == 1) {
                        Utils.makeToast(mContext, mContext.getString(R.string.used_nick_name));
                    } else if (jSon.getInt("error_code") == 2) {
                        Utils.makeToast(mContext, mContext.getString(R.string.ban_text_nick));
                    } else if (jSon.getInt("error_code") == 3) {
                        Utils.makeToast(mContext, mContext.getString(R.string.error_db));
                    } else if (jSon.getInt("error_code") == 4) {
                        Utils.makeToast(mContext, mContext.getString(R.string.ban_text_nick_length));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
