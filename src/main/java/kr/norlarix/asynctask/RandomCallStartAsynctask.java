/*
 * Asks the server to start a random call for a room and logs the server's answer. doInBackground
 * takes the room id as its first argument and adds the user number and Application.fcmToken (sent
 * as pushKey) to the request URL. It then parses the response body into a JSONObject, and
 * onPostExecute only logs that object's "result" field. Any failure during the request or parsing
 * leaves the result null, and onPostExecute then returns without doing anything.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomCallStartAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "RandomCallStartAsynctask ==============";
    Context mContext = null;

    public RandomCallStartAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        String jsonString = "";
        // Stays null unless both the network call and the JSON parse succeed; onPostExecute treats
        // null as "nothing to report".
        JSONObject jsonResult = null;

        try {

            // params[0] must be supplied; calling execute() with no argument throws inside this
            // try, and the generic catch turns that into a null result.
            Log.d(TAG, "doInBackground: " + Application.getServerAddress() + Application.API_TYPE_RANDOM_START + "?room_id=" + params[0] + "&user_no=" + Application.getUser_no() + "&pushKey=" + Application.fcmToken);
            jsonString = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_RANDOM_START + "?room_id=" + params[0] + "&user_no=" + Application.getUser_no() + "&pushKey=" + Application.fcmToken);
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
        if (result == null) {
            return;
        }

        try {
            // getString throws if the reply has no "result" key; the catch below only prints the
            // trace.
            Log.d(TAG, "확인 onPostExecute:result " + result.getString("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
