package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import kr.norlarix.Application;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user out on the server, which stops its pushes to this device. The settings screen
 * starts it and closes at once, so it shows no loading and touches no view; the user number is
 * taken when the task is made.
 */
public class LogOutAsynctask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "LogOutAsynctask ==============";
    Context mContext;
    int userNo;

    public LogOutAsynctask(Context mContext) {
        this.mContext = mContext;
        this.userNo = Application.getUser_no();
    }

    @Override
    protected JSONObject doInBackground(String... params) {

        JSONObject resultJson = null;

        try {
            String result = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_LOGOUT
                    + "?user_no=" + userNo);

            resultJson = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultJson;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        if (jsonObject == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {
            if (Application.SUCCESS.equals(jsonObject.getString("result"))) {
                Utils.log(TAG, "로그아웃 : " + userNo);
            } else {
                Utils.log(TAG, "실패 : " + jsonObject.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
