/*
 * Withdraws the signed-in user's account and then ends their session. doInBackground calls the
 * user-out endpoint with only the user number. On a success result onPostExecute first signs out
 * of Google Sign-In, then unsubscribes from the gender-specific Firebase Messaging topic. Only
 * after that does it clear Application.userInfo, open LoginActivity and finish both the main
 * activity and the hosting one. Each step is nested in the previous step's completion listener, so
 * it starts once that step finishes, whether or not that step succeeded.
 */
package kr.norlarix.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import kr.norlarix.Application;
import kr.norlarix.CommonActivity;
import kr.norlarix.LoginActivity;
import kr.norlarix.R;
import kr.norlarix.util.NetworkUtils;
import kr.norlarix.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOutAsynctask extends AsyncTask<String, Void, JSONObject> {
    String TAG = "UserOutAsynctask ========================";

    Context mContext;

    public UserOutAsynctask(Context mContext){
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
            String rtn = NetworkUtils.connection(Application.getServerAddress() + Application.API_TYPE_USER_OUT
                    + "?user_no=" + Application.getUser_no()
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

        mContext.getClass().getSimpleName();

        ( (CommonActivity)mContext).removeLoading();

        // Null means the request or the JSON parse failed; the overlay is already gone, so the
        // user stays on the same screen and only a log entry records it.
        if (jo == null) {
            Utils.log(TAG, "네트워크 에러 ===================");
            return;
        }

        try {
            if(Application.SUCCESS.equals(jo.getString("result"))){
                // 구글 로그인도 로그아웃
                GoogleSignInClient mGoogleSignInClient;
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso );


                // Passing the activity to addOnCompleteListener scopes the callback to that
                // activity's lifecycle. The rest of the logout chain therefore runs only while the
                // hosting CommonActivity is active.
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener((CommonActivity) mContext, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                String topic = mContext.getString(R.string.topicPrefix);
                                // The topic is the string-resource prefix plus "_male" when the
                                // stored gender equals the literal, and "_female" for any other
                                // value, including null.
                                topic = "남성".equals(Application.getUser_gender()) ? topic+"_male" : topic+"_female";
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                                        .addOnCompleteListener((OnCompleteListener<Void>) task1 -> {
                                            // Clearing userInfo makes any code that reads
                                            // Application.userInfo after this point see no
                                            // profile, for example VoiceCallFinishAsyncTask's null
                                            // check.
                                            Application.userInfo = null;

                                            Intent loginIntent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(loginIntent);
                                            // Both the main activity and the current one are
                                            // finished, so back navigation from the login screen
                                            // cannot reach them. Application.mainActivity must be
                                            // non-null here.
                                            Application.mainActivity.finish();
                                            ((CommonActivity) mContext).finish();
                                        });
                            }
                        });
            }else{
                Utils.log(TAG,"실패 ===========================");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
