/*
 * Changes one notification setting for the current user on the server and mirrors the alarm flags
 * the server returns. doInBackground reads the setting type and the chosen value from its two
 * Integer params and sends them as query parameters. On a success result it copies five alarm
 * flags into Application.userInfo and stores the vibration flag in the "pref" SharedPreferences.
 * onPostExecute then swaps the icon of the ImageView given to the constructor, using the image
 * SettingActivity picks for the chosen value. The Context must therefore be a SettingActivity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageView;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.SettingActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAsynctask extends AsyncTask<Integer, Void, JSONObject> {
    String TAG = "BoardAsynctask ==============";
    /**
     * These are fields so that onPostExecute can reuse what doInBackground read; selectValue picks
     * the toggle image.
     */
    int settingType=0;
    int selectValue=0;

    Context mContext;

    ImageView iv;

    public SettingAsynctask(Context mContext, ImageView v){
        this.mContext = mContext;
        this.iv = v;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ( (CommonActivity)mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(Integer... params) {
        settingType = params[0];
        selectValue = params[1];

        JSONObject rtnJson = null;

        try {
            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_USER_SETTING
                            + "?user_no=" + Application.getUser_no()
                            + "&set_type=" + settingType
                            + "&set_status=" +selectValue
            );

            JSONObject resultJson = new JSONObject(rtn);

            // The shared state is updated here on the worker thread, before onPostExecute runs. If
            // any of the five keys is missing, getInt throws, rtnJson stays null and onPostExecute
            // takes the network-error branch.
            if(Application.SUCCESS.equals(resultJson.getString("result"))){
                Application.userInfo.put("user_alarm_push",resultJson.getInt("user_alarm_push"));
                Application.userInfo.put("user_alarm_popup",resultJson.getInt("user_alarm_popup"));
                Application.userInfo.put("user_alarm_bookmark",resultJson.getInt("user_alarm_bookmark"));
                Application.userInfo.put("user_alarm_sound",resultJson.getInt("user_alarm_sound"));
                Application.userInfo.put("user_alarm_bive",resultJson.getInt("user_alarm_bive"));

                SharedPreferences pref = mContext.getSharedPreferences("pref",mContext.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("user_alarm_bive",resultJson.getInt("user_alarm_bive"));
                // commit writes synchronously, which is acceptable here because doInBackground
                // runs off the main thread.
                editor.commit();
            }

            rtnJson = resultJson;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtnJson;
    }

    @Override
    protected void onPostExecute(JSONObject jo) {
        super.onPostExecute(jo);

        ( (CommonActivity)mContext).removeLoading();

        if(jo==null){
            Utils.log(TAG, "네트워크 에러 ===================");
        }else{
            try {
                if(Application.SUCCESS.equals(jo.getString("result"))){
                    iv.setImageResource(((SettingActivity)mContext).setSettingBtnImg(selectValue));

                }else{
                    Utils.log(TAG,"실패 : " + jo.getString("reason"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
