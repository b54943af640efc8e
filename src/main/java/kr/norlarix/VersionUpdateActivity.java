/*
 * Shows the current and latest app version and opens the Play Store listing for this package. The
 * refresh button is wired to a logout action. Both labels start from a fixed version name in
 * onCreate, and showLatestVersion then replaces the latest label with text returned by
 * getPackageInfo. subscribeUpdateTopic logs out through the API. For one login type only, it then
 * signs out of AuthUI, unsubscribes from the gender topic and returns to LoginActivity.
 */
package kr.norlarix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ToastUtil;

public class VersionUpdateActivity extends BaseActivity {

    public TextView tvCurrentVersion;

    // Open store
    public void openStore() {
        // Tries three routes: the Play Store app's URL handler activity, then any app handling a
        // market: link, then the https store page.
        String appPackageName = getPackageName();

        try {
            PackageManager packageManager = getPackageManager();
            // getLaunchIntentForPackage returns null when the Play Store package is not installed
            // or has no launch activity.
            Intent launchIntent = packageManager.getLaunchIntentForPackage("com.android.vending");

            if (launchIntent != null) {
                String launchUrlHandlerActivity = "com.google.android.finsky.activities.LaunchUrlHandlerActivity";
                // Pinning this component makes the market URI open directly in the store app
                // instead of going through a chooser.
                launchIntent.setComponent(new ComponentName("com.android.vending", launchUrlHandlerActivity));

                Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
                launchIntent.setData(marketUri);
            } else {
                Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
                launchIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            }

            startActivity(launchIntent);
        } catch (ActivityNotFoundException anfe) {
            // Reached when neither market route resolves; the web listing opens in a browser.
            Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUri);
            startActivity(storeIntent);
        }
    }

    public TextView tvLatestVersion;

    // Show latest version
    public final void showLatestVersion() {
        app.getApiClient().getPackageInfo(this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult response) {
                ApiClient.TextResponse textResult = (ApiClient.TextResponse) response;
                // The server's text is dropped into the same format string that onCreate uses for
                // the latest label.
                String versionText = String.format("최신 버젼 %s", textResult.text);
                tvLatestVersion.setText(versionText);
            }

            @Override
            public void onError(int p2, String errorMessage) {
                Context context = VersionUpdateActivity.this;
                // errorMessage must name a string resource, since its identifier is resolved and
                // passed to getString.
                int resId = getResources().getIdentifier(errorMessage, "string", getPackageName());
                ToastUtil.showToast(context, getString(resId));
            }
        });
    }

    // Log out, then for the matching login type sign out, unsubscribe from the topic and return to login
    private void subscribeUpdateTopic() {
        // Read before the asynchronous logout, so the branch below uses the login type as it was
        // when the button was pressed.
        String loginType = app.getSession().loginType;

        String topic = getString(R.string.topic_female).toLowerCase();
        String maleString = getString(R.string.gender_male);
        String userGender = app.getSession().userGender;

        // The male topic is used only on an exact match with the gender_male string; a null or
        // other gender keeps the female topic.
        if (maleString.equals(userGender)) {
            topic = getString(R.string.topic_male).toLowerCase();
        }

        // A copy is needed because topic is reassigned above, and inner classes may capture only
        // effectively final locals.
        String finalTopic = topic;

        app.getApiClient().logOut(this, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess2(ApiClient.BaseResult response) {
                String naverString = getString(R.string.login_type_external);

                // Other login types are logged out on the server but stay on this screen, since
                // nothing else runs for them.
                if (loginType.equals(naverString)) {
                    // Each step waits for the previous one to complete, successful or not:
                    // signOut, then unsubscribe, then navigation.
                    AuthUI.getInstance().signOut(VersionUpdateActivity.this).addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(finalTopic).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task2) {
                                    Intent loginIntent = new Intent(VersionUpdateActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);

                                    // The activity app tracks as current is finished too, so it
                                    // does not remain behind the new login screen.
                                    Activity currentActivity = app.currentActivity;

                                    if (currentActivity != null) {
                                        currentActivity.finish();
                                    }

                                    finish();
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(int p3, String errorMessage) {
                Context context = VersionUpdateActivity.this;
                int resId = getResources().getIdentifier(errorMessage, "string", getPackageName());
                ToastUtil.showToast(context, getString(resId));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_version_update);
        initBaseViews();

        tvCurrentVersion = findViewById(R.id.tv_current_version);
        tvLatestVersion = findViewById(R.id.tv_latest_version);

        String currentVersionString = "현재 버젼 %s";
        // Both labels show this fixed version name until showLatestVersion's response overwrites
        // the latest one.
        String currentVersionName = "3.9.9";
        String currentVersion = String.format(currentVersionString, currentVersionName);

        tvCurrentVersion.setText(currentVersion);
        tvLatestVersion.setText(String.format("최신 버젼 %s", currentVersionName));

        Button btnUpdate = findViewById(R.id.bt_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireNonNull throws NullPointerException before openStore runs if app is null.
                Objects.requireNonNull(VersionUpdateActivity.this.app);
                VersionUpdateActivity.this.openStore();
            }
        });

        View btnBack = findViewById(R.id.bt_back);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View btnRefresh = findViewById(R.id.bt_refresh);

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button runs the logout and topic unsubscribe flow rather than a
                // version refresh.
                VersionUpdateActivity.this.subscribeUpdateTopic();
            }
        });

        // The latest-version request starts as soon as the views are set up.
        showLatestVersion();
    }
}
