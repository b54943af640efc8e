/*
 * Asks the server to move the current user up from newbie level, then closes the change-normal
 * banner fragment and reports the outcome with a snackbar. On success it also records
 * newbieUpRegister in the "pref" preferences. The casts require the context to be a
 * CommonActivity, and a NewGirlSettingActivity wherever a snackbar is shown.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.NewGirlSettingActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalChangeAsynctask extends AsyncTask<Integer, Void, JSONObject> {

    String TAG = NormalChangeAsynctask.class.getSimpleName() + " ==============";

    Context mContext;


    public NormalChangeAsynctask(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((CommonActivity)mContext).nowLoading();
    }

    @Override
    protected JSONObject doInBackground(Integer... params) {

        JSONObject jObj = null;

        try {
            String responseText;
            // Only the current user number is sent.
            String newBieTimeUrl = Application.getServerAddress() + Application.API_TYPE_SET_NEWBIE_LEVEL_UP +
                    "?user_no=" + Application.getUser_no();
            responseText = NetworkUtils.connection(newBieTimeUrl);
            jObj = new JSONObject(responseText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        Log.d(TAG, "onPostExecute: ");
        ((CommonActivity)mContext).removeLoading();
        // The banner fragment is removed before the result is checked, so it closes even when the
        // request failed.
        Application.removeFragment(((CommonActivity)mContext), Application.TAG_FRAGMENT_CHANGE_NORMAL_BANNER,R.anim.bottom_in_move_fade_in_view, R.anim.bottom_out_move_fade_out_view);

        if (result != null) {
            try {
                // Only two outcomes are reported: success, and a failure whose reason equals
                // level_up_already_register. Any other failure shows nothing, and a failure
                // without a reason throws JSONException, which is printed and ignored.
                if(result.getString("result").equals("SUCCESS")){
                    SharedPreferences.Editor preferencesEditor = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                    // The flag is saved with apply() before the snackbar is shown.
                    preferencesEditor.putBoolean("newbieUpRegister",true);
                    preferencesEditor.apply();
                    ((NewGirlSettingActivity)mContext).makeSnackBar(mContext.getString(R.string.new_girl_level_up));
                } else if(result.getString("reason").equals(mContext.getString(R.string.level_up_already_register))){
                    ((NewGirlSettingActivity)mContext).makeSnackBar(mContext.getString(R.string.normal_upgrade_waiting));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
