/*
 * Checks whether the user has enough points for a chosen gift before asking them to confirm it.
 * The first Integer argument is the gift size. doInBackground fetches the current balance and
 * writes it into Application.userInfo on success. onPostExecute compares the two and shows either
 * a shortage alert or a confirmation alert that carries the amount.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentPointChkAsynctask  extends AsyncTask<Integer, Void, JSONObject> {

    String TAG = "PresentPointChkAsynctask ==============";
    Context mContext;
    int presentPoint = 0;

    public PresentPointChkAsynctask(Context context) {
        this.mContext = context;
    }

    //로딩 표시
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();

    }

    @Override
    protected JSONObject doInBackground(Integer... str) {

        // The amount is kept in a field so that onPostExecute, which runs on the main thread
        // afterwards, can compare it with the fetched balance.
        presentPoint = str[0];
        JSONObject result = null;

        try {
            Log.d(TAG, "FCM 보내는 것 체크 : - 포인트 선물 ");
            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_GET_POINT + "?user_no=" + Application.getUser_no());
            result = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체

            //결과값에 따라 처리
            if (Application.SUCCESS.equals(result.getString("result"))) {
                Application.userInfo.put("user_point", result.getInt("user_point"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();

        if (result == null) {
            return;
        }

        try {
            //결과값에 따라 처리
            if (Application.SUCCESS.equals(result.getString("result"))) {

                //재화 및 포인트 체크
                Application.mainActivity.setCashOrPoint();
                int myPoint = result.getInt("user_point");

                //유저 포인트가 선물하려는 포인트 이하일 경우
                if(presentPoint >= myPoint){
                    Application.showAlert((CommonActivity) mContext, Application.TAG_ALERT_LACK, mContext.getString(R.string.point_present_empty));
                } else {
                    // The amount is passed twice, once inside the prompt text and once on its own
                    // as a string such as "50".
                    Application.showAlert((CommonActivity) mContext, Application.TAG_ALERT_PRESENT_POINT, presentPoint + " " + mContext.getString(R.string.point_present_q), presentPoint + "");
                }

            } else {
                Utils.log(TAG, "실패 : " + result.getString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
