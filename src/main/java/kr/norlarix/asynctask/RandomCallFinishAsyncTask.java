/*
 * Reports the end of a random call to the server and updates the user's balance from the reply.
 * The room id, seconds used and finish type come from the constructor; the execute arguments are
 * ignored. On success, the reply's user_gender decides which balance in Application.userInfo is
 * refreshed, and then the main activity redraws it.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomCallFinishAsyncTask extends AsyncTask<String, Void, JSONObject> {

    String TAG = "RandomCallFinishAsyncTask ==============";
    Context context;
    String roomId;
    int use_seconds;
    int finish_type;

    public RandomCallFinishAsyncTask(Context context , String roomId, int use_seconds, int finish_type) {
        this.context = context;
        this.roomId = roomId;
        this.use_seconds = use_seconds;
        this.finish_type = finish_type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(String... str) {

        JSONObject jsonObject = null;

        try {
            Log.d(TAG, "확인 doInBackground: id" + Application.getUser_no());
            Log.d(TAG, "doInBackground: &room_id=" +roomId + "&use_seconds=" +use_seconds + "&finish_type=" +finish_type);
            // All three values are sent as query parameters, and roomId is appended without URL
            // encoding.
            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_CALL_FINISH + "?user_no="+ Application.getUser_no() + "&room_id=" +roomId + "&use_seconds=" +use_seconds + "&finish_type=" +finish_type );
            jsonObject = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        if (result == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            try {
                //결과값에 따라 처리

                Log.d(TAG, "onPostExecute: result " + result.getString("result"));
                if (Application.SUCCESS.equals(result.getString("result"))) {
                    //재화 및 포인트 체크
                    if (Application.userInfo != null) {
                        // When user_gender equals the fixed value in the code, user_point is
                        // copied; any other value copies user_cash instead. Each key is copied
                        // only if it is present, and a reply without user_gender throws, which
                        // skips the redraw.
                        if (result.getString("user_gender").equals("남성")) {
                            if (result.has("user_point")) {
                                Application.userInfo.put("user_point", result.getInt("user_point"));
                            }
                        } else {
                            if (result.has("user_cash")) {
                                Application.userInfo.put("user_cash", result.getInt("user_cash"));
                            }
                        }
                    }

                    // This is called on every success, including when Application.userInfo is null
                    // and nothing was copied.
                    Application.mainActivity.setCashOrPoint();

                } else {
                    Log.d(TAG, "onPostExecute: fail");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

}
