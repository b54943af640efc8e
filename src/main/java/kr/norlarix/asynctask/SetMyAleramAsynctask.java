/*
 * Flips the user's push-alarm setting. doInBackground reads the cached value from
 * Application.userInfo, sends the opposite value to the server and writes the value the server
 * returns back into userInfo. onPostExecute then sets the ImageView given to the constructor to
 * the icon that matches the returned value. The task holds only that ImageView, not a Context, and
 * ignores any arguments passed to execute().
 */
package kr.norlarix.asynctask;

import android.os.AsyncTask;
import android.widget.ImageView;

import kr.norlarix.Application;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMyAleramAsynctask extends AsyncTask<Integer, Void, JSONObject> {
    String TAG = "setMyAleramAsynctask ==============";
    ImageView mainMoreAlearmImageView = null;

    public SetMyAleramAsynctask(ImageView mainMoreAlearmImageView) {
        this.mainMoreAlearmImageView = mainMoreAlearmImageView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Integer... params) {
        String jsonString = "";
        JSONObject jsonResult = null;
        // Defaults to 0, so only a current value of exactly 0 changes what is sent.
        int status = 0;

        try {
            // toggle the current alarm setting
            if (Application.userInfo.getInt("user_alarm_push") == 0) {
                // Worked values: a cached 0 sends 1; a cached 1, or any other non-zero value,
                // sends 0.
                status = 1;
            }
            jsonString = NetworkUtils.connection(Application.getServerAddress()
                    + Application.API_TYPE_SET_ALEARM + "?user_no=" + Application.getUser_no() + "&alarm_status=" + status);
            JSONObject parsed = new JSONObject(jsonString);
            // The cache takes the server's returned value, not the requested status, so the cache
            // and the icon follow what the server actually stored. This runs on the background
            // thread, before onPostExecute.
            Application.userInfo.put("user_alarm_push", parsed.getInt("user_alarm_push"));
            jsonResult = parsed;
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
        if (result == null) { // 무조건 네트워크 에러
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {
            if (Application.SUCCESS.equals(result.getString("result"))) {
                // A returned 0 shows icon_alarm and any other value shows alarm_off. This is the
                // same field that was just written into Application.userInfo.
                this.mainMoreAlearmImageView.setImageResource(result.getInt("user_alarm_push") == 0 ? R.drawable.icon_alarm : R.drawable.alarm_off);
            } else {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
