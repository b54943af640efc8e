/*
 * Asks the server to set up a random call and, if it does, opens RandomCallActivity as the caller.
 * The first Integer argument is an image number, sent with the user number and the device's FCM
 * push token. The reply supplies the room id and the partner's number. The partner image list
 * given to the constructor is not sent to the server; it is only forwarded to the new activity.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.RandomCallActivity;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomCallChkAsynctask extends AsyncTask<Integer, Void, JSONObject> {

    String TAG = "RandomCallChkAsynctask ==============";
    Context mContext;
    private ArrayList<String> partnerImageList;


    public RandomCallChkAsynctask(Context context,ArrayList<String> partnerImageList) {
        this.mContext = context;
        this.partnerImageList = partnerImageList;

    }

    //로딩 표시
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity) mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(Integer... num) {

        JSONObject result = null;

        try {
            // Application.fcmToken is appended without encoding; a null token is sent as the text
            // "null".
            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_CALL_INFO_CHK_Random + "?user_no=" + Application.getUser_no() + "&image_no=" + num[0] + "&pushKey=" + Application.fcmToken);
            result = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity) mContext).removeLoading();

        if (result == null) {
            // A failed request and a non-success reply both show the same centered message.
            Utils.makeCenterToast(mContext, mContext.getString(R.string.api_result_null));
        } else {
            try {
                //결과값에 따라 처리
                if (Application.SUCCESS.equals(result.getString("result"))) {
                    // myInfo is read only to require that it is present; a reply without it
                    // throws, and no call is started.
                    result.getJSONObject("myInfo");
                    JSONObject partnerInfo = result.getJSONObject("partnerInfo");

                    String roomId = result.getString("roomId");
                    if(partnerInfo != null){
                        Log.d(TAG, "onPostExecute:pa " + partnerInfo.getInt("no"));
                    } else {
                        Log.d(TAG, "onPostExecute:pa null ");
                    }
                    Log.d(TAG, "onPostExecute: ");

                    Log.d(TAG, "onPostExecute:roomId " + roomId);
                    Intent intent = new Intent(mContext, RandomCallActivity.class);
                    intent.putExtra("roomId",roomId);
                    // isJoin is always false on this path, and partnerImageList travels as a
                    // serializable ArrayList extra.
                    intent.putExtra("isJoin",false);
                    intent.putExtra("partnerNo", partnerInfo.getInt("no"));
                    intent.putExtra("partnerImageList", partnerImageList);
                    ((CommonActivity)mContext).startActivity(intent);
                } else {
                    Utils.makeCenterToast(mContext, mContext.getString(R.string.api_result_null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
