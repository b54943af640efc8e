/*
 * Saves the user's edited profile on the server and copies the accepted values into the shared
 * Application.userInfo. The four string arguments are nickname, age, conversation number and
 * thumbnail. doInBackground posts them and, on success, copies the returned userInfo fields before
 * returning, so the cache is updated on the background thread. onPostExecute refreshes the balance
 * display and shows a confirmation alert, or maps the server's error code to a toast.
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

public class ProfileModifyAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "ProfileModifyAsynctask ==============";
    Context mContext;

    public ProfileModifyAsynctask(Context context) {
        this.mContext = context;
    }

    //로딩 표시
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();

    }

    @Override
    protected JSONObject doInBackground(String... str) {

        JSONObject jsonObject = null;

        try {

            JSONObject params = new JSONObject();
            params.put("user_no", Application.getUser_no());
            // Only the nickname is URL-encoded before it goes into the JSON body; the other fields
            // are sent as given.
            params.put("user_nick_name", URLEncoder.encode(str[0]));
            params.put("user_age", str[1] );
            params.put("conversation_no", str[2] );
            params.put("user_thumnail", str[3] );

            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_USER_PROFILE, params);
            jsonObject = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체

            //결과값에 따라 처리
            if (Application.SUCCESS.equals(jsonObject.getString("result"))) {
                JSONObject userInfo = jsonObject.getJSONObject("userInfo");

                // These values come from the userInfo object the server sends back, not from the
                // arguments, so the cache holds what the server actually stored.
                Application.userInfo.put("user_nick_name", userInfo.getString("user_nick_name"));
                Application.userInfo.put("user_age", userInfo.getString("user_age"));
                Application.userInfo.put("conversation_no", userInfo.getString("conversation_no"));
                Application.userInfo.put("user_point", userInfo.getString("user_point"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any failure, including a success reply that lacks the userInfo object, turns the
            // result into null, which onPostExecute reports with a generic toast.
            jsonObject = null;
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();

        if (result == null) {
            Utils.makeToast(mContext, "프로필 저장에 실패했습니다. 잠시 후 다시 시도해 주세요.");
            return;
        }

        try {
            //결과값에 따라 처리
            if (Application.SUCCESS.equals(result.getString("result"))) {
                //재화 및 포인트 체크
                Application.mainActivity.setCashOrPoint();
                Application.showAlertSingle((CommonActivity) mContext, Application.TAG_ALERT_PROFILE_MODIFY, mContext.getString(R.string.profile_modify_ok));

            } else {
               // Codes 1 to 4 each select a nickname-related message resource; any other code
               // shows nothing, and error_code is read again for each test.
               if(result.getInt("error_code") == 1){
                   Utils.makeToast(mContext, mContext.getString(R.string.used_nick_name));
                } else if(result.getInt("error_code") == 2){
                   Utils.makeToast(mContext, mContext.getString(R.string.ban_text_nick));
               } else if(result.getInt("error_code") == 3){
                   Utils.makeToast(mContext, mContext.getString(R.string.point_empty_nick));
               } else if(result.getInt("error_code") == 4) {
                   Utils.makeToast(mContext, mContext.getString(R.string.ban_text_nick_length));
               }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
