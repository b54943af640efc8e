/*
 * Sends the signed-in user's refund payout details to the server as a JSON form and reports the
 * outcome. onPreExecute shows the loading overlay on the hosting CommonActivity. doInBackground
 * builds the form from seven positional strings plus the stored user number and posts it.
 * onPostExecute removes the overlay, then shows a toast on success or logs the server's reason
 * otherwise. The Context must be a CommonActivity, because both UI callbacks cast it.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.os.AsyncTask;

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
            // The identity and bank details go in a POST body, not in the URL.
            JSONObject form = new JSONObject();
            form.put("user_no", Application.getUser_no());
            // params must hold at least seven entries in this fixed order: name, mobile, jubun,
            // co_paper, bank, bank_num, bank_paper_copy. Fewer entries throw
            // ArrayIndexOutOfBoundsException, which the generic catch turns into a null result.
            form.put("user_name", params[0]);
            form.put("user_mobile", params[1]);
            form.put("user_jubun", params[2]);
            form.put("user_co_paper", params[3]);
            form.put("user_bank", params[4]);
            form.put("user_bank_num", params[5]);
            form.put("user_bank_paper_copy", params[6]);
            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_PAY_BACK_SAVE_INFO, form);

            // A reply that is not valid JSON throws JSONException here and leaves rtnJson null, so
            // onPostExecute logs it as a network error.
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
