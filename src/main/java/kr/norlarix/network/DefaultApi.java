/*
 * Base class for the API wrappers: it holds the Retrofit service interface and either a Context or
 * an Activity, depending on the constructor used. serverErrorAlertNotFinish uses only the activity
 * field, which the Context constructor leaves null. The third constructor takes a ready service
 * interface instead of building one.
 */
package kr.norlarix.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import kr.norlarix.MainActivity;
import kr.norlarix.R;

public class DefaultApi {
    public RetrofitInterFace retrofitInterFace;

    public Activity activity;
    public Context mContext;

    public DefaultApi(Context context){
        mContext = context;
        retrofitInterFace = new RetrofitClient().getRetrofitInterFace();
    }

    public DefaultApi(Activity activity) {
        this.activity = activity;
        retrofitInterFace = new RetrofitClient().getRetrofitInterFace();
    }

    public DefaultApi(RetrofitInterFace retrofitInterFace, Activity activity){
        this.retrofitInterFace = retrofitInterFace;
        this.activity = activity;
    }

    public void serverErrorAlertNotFinish(String msg) {
        // A dialog is shown only while the activity is not finishing, so no dialog is attached to
        // a window being torn down.
        if(!activity.isFinishing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(msg);

            // MainActivity.isKorean picks the Korean or English title. The message is the caller's
            // text as given.
            if (MainActivity.isKorean) {
                builder.setTitle(R.string.server_error);
            }
            else {
                builder.setTitle(R.string.server_error_en);
            }

            // Pressing the button also shows a short toast with the server_error text.
            builder.setPositiveButton("확인", (dialogInterface, i) ->
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
            );
            builder.show();
        }
    }
}
