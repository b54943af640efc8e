/*
 * Submits a request to exchange hearts for a gift item and tells the user how it went. The first
 * HeartPresent argument supplies the item number and the recipient's name and mobile number, which
 * doInBackground sends as a URL query. onPostExecute shows a completion toast on success, or a
 * specific message when the server says the request is already registered.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import kr.garsato.HeartPresent;
import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class PresentRequestAsynctask extends AsyncTask<HeartPresent, Void, JSONObject> {

    String TAG = "SetPayBackInfoAsynctask ==============";
    Context mContext;

    public PresentRequestAsynctask(Context context) {
        this.mContext = context;
    }

    //로딩 표시
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();

    }

    @Override
    protected JSONObject doInBackground(HeartPresent... presents) {

        HeartPresent heartPresent = presents[0];

        int requestItem = heartPresent.getRequestItem();
        String userMobile = heartPresent.getUserMobile();
        String name = heartPresent.getName();

        JSONObject result = null;

        try {

            // Name and mobile are URL-encoded as UTF-8 because they go into the query string; a
            // null name or mobile throws inside the try and the task returns null.
            String strJSON = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_HEART_EXCHANGE + "?user_no=" + Application.getUser_no() + "&user_name=" + URLEncoder.encode(name, "UTF-8") + "&user_mobile=" + URLEncoder.encode(userMobile, "UTF-8")+ "&exchange_item_no=" + requestItem );
            result = new JSONObject(strJSON); //제이슨 형식으로 반환시킬 객체

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        ((CommonActivity)mContext).removeLoading();

        // A failed request is only logged; the user gets no message.
        if(result == null){
            Log.d(TAG, "onPostExecute: result null");
            return;
        }
        try {
            //결과값에 따라 처리
            if (Application.SUCCESS.equals(result.getString("result"))) {
                Log.d(TAG, "onPostExecute: success");
                Utils.makeCenterToast(mContext, mContext.getString(R.string.presentRequestComplete));

            } else {
                // The server's reason text is compared with a string resource, so the two must
                // match exactly; any other failure reason shows nothing.
                if(result.getString("reason").equals(mContext.getString(R.string.heart_present_already_register))){
                    Utils.makeCenterToast(mContext, mContext.getString(R.string.heart_present_already_message));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
