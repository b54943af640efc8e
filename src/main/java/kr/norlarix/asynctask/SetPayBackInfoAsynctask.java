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

public class SetPayBackInfoAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "SetPayBackInfoAsynctask ==============";

    Context mContext;

    public SetPayBackInfoAsynctask(Context mContext){
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ( (CommonActivity)mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        JSONObject rtnJson = null;

        try {
            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_PAY_BACK_SAVE_INFO
                            + "?user_no=" + Application.getUser_no()
                            + "&user_name=" + URLEncoder.encode(params[0])
                            + "&user_mobile=" + params[1]
                            + "&user_jubun=" + params[2]
                            + "&user_co_paper=" + params[3]
                            + "&user_bank=" + URLEncoder.encode(params[4])
                            + "&user_bank_num=" + params[5]
                            + "&user_bank_paper_copy="+ params[6]
            );

            rtnJson = new JSONObject(rtn);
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

        ((CommonActivity)mContext).removeLoading();

        if (jo == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {
            if(Application.SUCCESS.equals(jo.getString("result"))){
                Utils.makeToast(mContext, mContext.getString(R.string.payback_save_ok));
            }else{
                Utils.log(TAG,"실패 : " + jo.getString("reason"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
