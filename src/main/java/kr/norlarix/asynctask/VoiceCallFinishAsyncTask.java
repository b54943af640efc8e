/*
 * Reports the end of a voice call and refreshes the user's balance from the reply. The room id,
 * the seconds used and the finish type come through the constructor rather than through execute
 * params. doInBackground sends them with the user number. On a success result onPostExecute writes
 * the matching balance into Application.userInfo and asks the main activity to redraw its cash or
 * point display.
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

public class VoiceCallFinishAsyncTask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "CallFinishAsyncTask ==============";

    Context context;
    String roomId;
    int use_seconds;
    int finish_type;

    public VoiceCallFinishAsyncTask(Context context, String roomId, int use_seconds, int finish_type) {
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
    protected JSONObject doInBackground(String... strings) {
        JSONObject result = null;



        try {
            Log.d(TAG, "doInBackground: id"+Application.getUser_no());
            Log.d(TAG, "doInBackground: &room_id=" + roomId + "&use_seconds=" + use_seconds + "&finish_type=" + finish_type + "" );
            String res = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_VOICE_CALL_FINISH
                    + "?user_no=" + Application.getUser_no()
                    + "&room_id=" + roomId
                    + "&use_seconds=" + use_seconds
                    + "&finish_type=" + finish_type + ""
            );


            result = new JSONObject(res);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        if (result == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
        } else {
            try {
                Log.d(TAG, "onPostExecute: "+result.toString());
                Log.d(TAG, "onPostExecute: result " + result.getString("result"));
                if (Application.SUCCESS.equals(result.getString("result"))) {

                    // This step is skipped when userInfo is null, for example after
                    // UserOutAsynctask clears it, but setCashOrPoint below still runs.
                    if(Application.userInfo != null) {
                        // Which balance changes depends on the gender string in the response. The
                        // male literal updates user_point; otherwise a user_part_time of 3 updates
                        // user_heart and any other value updates user_cash. A key missing from the
                        // response leaves the old value in place.
                        if (result.getString("user_gender").equals("남성")) {
                            if(result.has("user_point"))
                                Application.userInfo.put("user_point", result.getInt("user_point"));
                        } else {
                            if(Application.userInfo.getInt("user_part_time")==3) {
                                if(result.has("user_heart"))
                                    Application.userInfo.put("user_heart", result.getInt("user_heart"));
                            }else {
                                if(result.has("user_cash"))
                                    Application.userInfo.put("user_cash", result.getInt("user_cash"));
                            }
                        }
                    }
                    Log.d(TAG, "onPostExecute: success");
                // This runs on every success result and needs Application.mainActivity to be
                // non-null.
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
