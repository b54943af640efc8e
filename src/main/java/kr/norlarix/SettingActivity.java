/*
 * Runs the settings screen: four notification toggles, a button to a further settings screen for
 * users whose user_part_time is 3, the version label and logout. Toggle icons are drawn from the
 * shared Application.userInfo JSON at creation, and each tap starts a SettingAsynctask with the
 * toggle's index and the flipped value. Logout shows the loading layout and signs out through the
 * provider named by the stored loginType. It then unsubscribes from the gender topic, runs
 * LogOutAsynctask, opens LoginActivity and finishes both the main activity and this one.
 */
package kr.norlarix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;

import kr.norlarix.asynctask.LogOutAsynctask;
import kr.norlarix.asynctask.SettingAsynctask;

import org.json.JSONException;

public class SettingActivity extends CommonActivity implements View.OnClickListener {

    String TAG = "SettingActivity =====";

    ImageButton backKeyBtn;
    Button settingNewGirlBtn;

    ImageView settingAlermBtn;
    ImageView settingSoundBtn;
    ImageView settingVibeBtn;
    ImageView settingVideoCallBtn;

    Button settingLogOutBtn;
    TextView versionTx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Log.d(TAG, "onCreate:versionName " + "2.9.0");
        Log.d(TAG, "onCreate:versionCode " + 41);

        initLoading();

        versionTx = findViewById(R.id.versionTx);

        backKeyBtn = findViewById(R.id.backKeyBtn);
        settingNewGirlBtn = findViewById(R.id.settingNewGirlBtn);
        settingAlermBtn = findViewById(R.id.settingAlermBtn);
        settingSoundBtn = findViewById(R.id.settingSoundBtn);
        settingVibeBtn = findViewById(R.id.settingVibeBtn);
        settingVideoCallBtn = findViewById(R.id.settingVideoCallBtn);
        settingLogOutBtn = findViewById(R.id.settingLogOutBtn);

        settingNewGirlBtn.setOnClickListener(this);
        backKeyBtn.setOnClickListener(this);
        settingAlermBtn.setOnClickListener(this);
        settingSoundBtn.setOnClickListener(this);
        settingVibeBtn.setOnClickListener(this);
        settingVideoCallBtn.setOnClickListener(this);
        settingLogOutBtn.setOnClickListener(this);

        // The extra settings button keeps its layout visibility unless userInfo holds
        // user_part_time equal to 3; a missing key is only logged.
        if (Application.userInfo != null) {
            try {
                int user_part_time = Application.userInfo.getInt("user_part_time");
                if (user_part_time == 3) {
                    settingNewGirlBtn.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        versionTx.setText("Ver : " + "2.9.0");

        // All four icons share one try block, so a missing key stops the icons after it from being
        // set. For example, with no user_alarm_sound the alarm icon is set while sound, vibe and
        // video-call keep their layout images.
        try {
            if (Application.userInfo != null) {
                settingAlermBtn.setImageResource(setSettingBtnImg(Application.userInfo.getInt("user_alarm_bookmark")));
                settingSoundBtn.setImageResource(setSettingBtnImg(Application.userInfo.getInt("user_alarm_sound")));
                settingVibeBtn.setImageResource(setSettingBtnImg(Application.userInfo.getInt("user_alarm_bive")));
                settingVideoCallBtn.setImageResource(setSettingBtnImg(Application.userInfo.getInt("user_alarm_push")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back does nothing while the loading layout is not GONE, as during logout. Otherwise it first
     * closes the user-out fragment if that is showing, and finishes the activity only when it is
     * not.
     */
    @Override
    public void onBackPressed() {
        if (loadingLayout.getVisibility() == View.GONE) {
            popupFadeOutAnimation();
            if (Application.getFragmentVisible(this, Application.TAG_FRAGMENT_USER_OUT)) {
                Application.removeFragment(this, Application.TAG_FRAGMENT_USER_OUT, R.anim.anim_left_in_back_btn_move_view, R.anim.anim_left_out_back_btn_move_view);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backKeyBtn:
                finish();
                break;

            case R.id.settingNewGirlBtn:
                startActivity(new Intent(SettingActivity.this, NewGirlSettingActivity.class));
                break;

            // Each toggle sends its index (0 bookmark alarm, 1 sound, 2 vibe, 3 push) and the
            // inverted current value: 0 becomes 1 and any other value becomes 0. The icon itself
            // is not changed here; the button is handed to the task.
            case R.id.settingAlermBtn:
                try {
                    if (Application.userInfo != null)
                        new SettingAsynctask(this, settingAlermBtn).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, Application.userInfo.getInt("user_alarm_bookmark") == 0 ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.settingSoundBtn:
                try {
                    if (Application.userInfo != null)
                        new SettingAsynctask(this, settingSoundBtn).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1, Application.userInfo.getInt("user_alarm_sound") == 0 ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.settingVibeBtn:
                try {
                    if (Application.userInfo != null)
                        new SettingAsynctask(this, settingVibeBtn).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2, Application.userInfo.getInt("user_alarm_bive") == 0 ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.settingVideoCallBtn:
                try {
                    if (Application.userInfo != null)
                        new SettingAsynctask(this, settingVideoCallBtn).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 3, Application.userInfo.getInt("user_alarm_push") == 0 ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // The loading layout shown here is not hidden again in this method. When loginType
            // matches neither the Google nor the Kakao string, nothing further runs.
            case R.id.settingLogOutBtn:
                nowLoading();
                SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                // With no stored loginType the Google path is taken.
                String loginType = pref.getString("loginType", getString(R.string.google_login));

                String topicName = "";

                // The topic is the prefix's "_male" only when the gender equals R.string.male. Any other
                // value, including null, gives "_female".
                if (getString(R.string.male).equals(Application.getUser_gender())) {
                    topicName = getString(R.string.topic_prefix) + "_male";
                } else {
                    topicName = getString(R.string.topic_prefix) + "_female";
                }
                // The copy is needed because topicName is assigned more than once, and the
                // anonymous callback and lambdas below may capture only effectively final locals.
                String finalTopicName = topicName;

                if (loginType.equals(getString(R.string.google_login))) {
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                            requestEmail().build();
                    GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
                    // addOnCompleteListener fires on success and failure alike, so the unsubscribe
                    // and the move to LoginActivity follow even if Google sign-out fails. Because
                    // the listener is bound to this activity, it is dropped if the activity stops
                    // first.
                    mGoogleSignInClient.signOut().addOnCompleteListener(this,
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // Unsubscribe first; then, on its completion, successful or
                                    // not, start LogOutAsynctask, open LoginActivity and finish
                                    // the main activity before this one.
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(finalTopicName).addOnCompleteListener(task1 -> {
                                        new LogOutAsynctask(SettingActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        if (Application.mainActivity != null) {
                                            Application.mainActivity.finish();
                                        }
                                        finish();
                                    });

                                }
                            });
                } else if (loginType.equals(getString(R.string.kakao_login))) {
                    // Only onCompleteLogout continues the logout, repeating the Google path's
                    // steps; onSessionClosed just defers to the superclass.
                    UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                        @Override
                        public void onSessionClosed(ErrorResult errorResult) {
                            super.onSessionClosed(errorResult);
                        }

                        @Override
                        public void onCompleteLogout() {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(finalTopicName).addOnCompleteListener(task -> {
                                new LogOutAsynctask(SettingActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                startActivity(intent);

                                if (Application.mainActivity != null) {
                                    Application.mainActivity.finish();
                                }
                                finish();
                            });

                        }
                    });
                }
                break;

        }
    }

    /**
     * Maps a stored flag to its icon: 0 gives the on icon and any other value, e.g. 1, gives the
     * off icon. This matches the toggles, which flip 0 to 1.
     */
    public int setSettingBtnImg(int i) {
        return i == 0 ? R.drawable.button_on_icon : R.drawable.icon_setting_button_off;
    }
}
