/*
 * Runs the launch sequence: an optional server package check and Play in-app update, then a
 * permission gate, then FCM token setup, and finally either an automatic login or the login
 * screen. onCreate registers the update result launcher and the install listener before calling
 * checkStoreUpdate, so both exist by the time startUpdateCheck or handleUpdateAvailable use them.
 * Branches that do not leave for the store, app settings or an update flow end in
 * checkPermissions. checkPermissions either shows AuthorityFragment or goes on to initFcm and
 * fetchFcmToken. updateManager stays null until startUpdateCheck runs, and onResume, onDestroy and
 * restartApp test it before use.
 */
package kr.norlarix;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

import kr.norlarix.fragment.AuthorityFragment;
import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.ToastUtil;
import unnamed.UpdatePolicy;
import unnamed.UserInfo;

public class SplashActivity extends BaseActivity {

    private static final int UPDATE_REQUEST_CODE = 9999;

    /**
     * Set to this in onCreate; checkStoreUpdate hands it to ToastUtil.openAppSettings when the
     * store update policy is off.
     */
    public Activity activity;
    /**
     * Holds "NONE" until showNotice overwrites it with ToastUtil.getCountryCode just before each
     * login request.
     */
    public String countryCode = "NONE";
    /**
     * Created only in startUpdateCheck, so it is null when the server package check fails or the
     * store update policy is off.
     */
    public AppUpdateManager updateManager;

    // Start login activity
    public final void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the splash from the back stack, so Back on the login screen does not
        // return here.
        finish();
    }

    // Check permissions
    public void checkPermissions() {
        // The list depends on SDK level. 33 and up asks for POST_NOTIFICATIONS instead of storage,
        // and 30 to 32 drops WRITE_EXTERNAL_STORAGE. For example, on SDK 31 the four entries are
        // camera, audio, read storage and phone state.
        String[] permissions;
        boolean needsPermission = false;

        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.READ_PHONE_STATE
            };
        } else if (Build.VERSION.SDK_INT >= 30) {
            permissions = new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE
            };
        } else {
            permissions = new String[]{
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE
            };
        }

        // The whole array is checked at once, so a single missing permission routes to the
        // fragment.
        if (!app.hasPermissions(this, permissions)) {
            needsPermission = true;
        }

        if (needsPermission) {
            // With anything missing, AuthorityFragment takes over R.id.fat_content and initFcm is
            // not reached from this method.
            replaceWithFragment();
        } else {
            initFcm();
        }
    }

    /**
     * Keeps the transaction from the most recent replaceWithFragment call.
     */
    public FragmentTransaction fragmentTransaction;

    // Replace with fragment
    public final void replaceWithFragment() {
        AuthorityFragment fragment = new AuthorityFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // commit schedules the replace on the fragment manager rather than running it
        // synchronously.
        fragmentTransaction.replace(R.id.fat_content, fragment).commit();
    }

    // Request login with the stored account
    public void showNotice(String value1, String value2, String targetUrl) {
        countryCode = ToastUtil.getCountryCode(this);
        // The login result is handled inside ApiClient; no callback is passed back to this
        // activity.
        app.getApiClient().login(this, value1, value2, countryCode, targetUrl);
    }

    // Initialize FCM once the app allows it
    public void initFcm() {
        // A false return stops here. onRequestPermissionsResult then calls fetchFcmToken for
        // results that carry app.permissionRequestCode with nothing denied.
        boolean hasPermission = app.requestPermissions(this);
        if (hasPermission) {
            fetchFcmToken();
        }
    }

    // Fetch the FCM token, set up notifications and continue to login
    private void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On token failure the method logs and returns, so neither the login request nor
                // the login screen starts and the splash stays up.
                if (!task.isSuccessful()) {
                    Log.w(logTag, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                app.fcmToken = task.getResult();
                // Every install subscribes to the resource prefix joined with "_all".
                String topic = getString(R.string.topic_prefix) + "_all";

                // The subscription result is only logged; the login flow below continues without
                // waiting for it.
                FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task2) {
                        Log.d(logTag, "onComplete:주제 생성 성공 ");
                    }
                });

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // NotificationChannel exists only from API 26, so older devices skip channel
                // creation but still record notiChannelCreated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    String channelName = getString(R.string.notification_channel_name);
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    // The channel name string is used as both the channel id and the visible name.
                    NotificationChannel notificationChannel = new NotificationChannel(channelName, channelName, importance);
                    notificationChannel.setDescription(getString(R.string.notification_channel_description));
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                    notificationManager.createNotificationChannel(notificationChannel);
                }

                // The token and the channel flag are written to the session object, persisted to
                // preferences, and set back on app before login starts.
                UserInfo sessionUser = app.getSession();
                sessionUser.fcmKey = app.fcmToken;
                sessionUser.notiChannelCreated = true;
                sessionUser.saveToPreferences(SplashActivity.this);

                app.setSession(sessionUser);

                // A positive userNo means a stored account. Its userId and userEmail are sent with
                // the login_type_external string; a zero or negative userNo goes to the login
                // screen.
                if (sessionUser.userNo > 0) {
                    showNotice(sessionUser.userId, sessionUser.userEmail, getString(R.string.login_type_external));
                } else {
                    startLoginActivity();
                }
            }
        });
    }

    // Handle permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored here apart from the super call.
        if (requestCode == app.permissionRequestCode) {
            boolean permissionDenied = false;

            // An empty grantResults array, as when the request is cancelled, has no denied entry
            // and so still proceeds to fetchFcmToken.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true;
                    break;
                }
            }

            if (permissionDenied) {
                // Any denial shows an alert and stops the launch sequence at this point.
                app.showSimpleAlert(this, app.tagAlertPermission, getString(R.string.permission_denied_message));
            } else {
                fetchFcmToken();
            }
        }
    }

    public InstallStateUpdatedListener installStateListener;
    public FirebaseAnalytics analytics;
    public ActivityResultLauncher updateLauncher;
    public Task updateTask;

    // Check store update
    public final void checkStoreUpdate(boolean isUpdate) {
        // isUpdate comes from UpdatePolicy.isStoreUpdateEnabled. When it is false, the app
        // settings screen opens instead of any check.
        if (isUpdate) {
            app.getApiClient().checkPackage(this, new ApiClient.ResponseCallback() {
                @Override
                public void onSuccess2(ApiClient.BaseResult result) {
                    // The cast assumes checkPackage delivers a PackageInfoResponse to this
                    // callback.
                    ApiClient.PackageInfoResponse callInfoResult = (ApiClient.PackageInfoResponse) result;

                    // When the server names a different package, that package's store page opens.
                    // The splash is neither finished nor advanced to checkPermissions.
                    if (!callInfoResult.packageName.equals(getPackageName())) {
                        try {
                            // requireNonNull throws NullPointerException before any navigation if
                            // app is null.
                            Objects.requireNonNull(app);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + callInfoResult.packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            // Reached when no app handles the market: scheme; the web store URL
                            // opens in a browser instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + callInfoResult.packageName)));
                        }
                    } else {
                        Objects.requireNonNull(app);
                        startUpdateCheck();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // A failed package check skips the Play update check and goes straight to
                    // permissions.
                    checkPermissions();
                }
            });
        } else {
            ToastUtil.openAppSettings(activity);
        }
    }

    // Handle activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 reruns the store check with the current policy. In-app update
        // results arrive through updateLauncher, not here.
        if (requestCode == 0) {
            checkStoreUpdate(UpdatePolicy.isStoreUpdateEnabled(this));
        }
    }

    public final int updateRequestCode = UPDATE_REQUEST_CODE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        analytics = FirebaseAnalytics.getInstance(this);
        activity = this;
        // The launcher is registered in onCreate because activity result registration has to
        // happen before the activity is started.
        updateLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    handleUpdateResult((ActivityResult) result);
                }

                public void handleUpdateResult(ActivityResult result) {
                    // A cancelled or failed update flow closes the splash. RESULT_OK leaves it
                    // open, with nothing further called from this callback.
                    if (result.getResultCode() != RESULT_OK) {
                        finish();
                    }
                }
            }
        );

        // The listener is built here so startUpdateCheck can register it and onDestroy can
        // unregister the same instance.
        installStateListener = state -> handleInstallState((InstallState) state);

        initBaseViews();
        checkStoreUpdate(UpdatePolicy.isStoreUpdateEnabled(this));

        // A stored value of 0 is turned into 1 with the disable time cleared, and the change is
        // saved to preferences at once.
        if (app.getSession().userAlarmPush == 0) {
            app.getSession().userAlarmPush = 1;
            app.getSession().userDisableAlarmPushTime = 0L;
            app.getSession().saveToPreferences(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateManager != null) {
            // Unregistering stops install state callbacks from reaching handleInstallState after
            // the activity is gone.
            updateManager.unregisterListener(installStateListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check makes resumes before startUpdateCheck do nothing.
        if (updateManager != null) {
            // Requests fresh update info on every resume, so an update in progress is detected.
            updateManager.getAppUpdateInfo().addOnSuccessListener((OnSuccessListener<AppUpdateInfo>) this::handleDownloadedUpdateOnUi);
        }
    }

    // Start update check
    public void startUpdateCheck() {
        // From here on updateManager is non-null, so later resumes query for an update already in
        // progress.
        updateManager = AppUpdateManagerFactory.create(this);
        updateTask = updateManager.getAppUpdateInfo();

        // The listener is registered before the info request, so a flexible download that reaches
        // DOWNLOADED is reported to handleInstallState.
        updateManager.registerListener(installStateListener);
        updateTask.addOnSuccessListener((OnSuccessListener<AppUpdateInfo>) this::handleUpdateAvailableOnUi);
        updateTask.addOnFailureListener(this::onUpdateCheckFailed);
    }

    // Handle update available on UI thread
    public final void handleUpdateAvailableOnUi(AppUpdateInfo updateInfo) {
        // Hops to the UI thread because handleUpdateAvailable may start an update flow or reach
        // fragment and permission code.
        runOnUiThread(() -> handleUpdateAvailable(updateInfo));
    }

    // Handle update available
    public final void handleUpdateAvailable(AppUpdateInfo updateInfo) {
        boolean updateAvailable = updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;

        // Both conditions are needed. For example, an available update that allows only IMMEDIATE
        // goes to checkPermissions instead of any flow.
        if (updateAvailable && updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            updateManager.startUpdateFlowForResult(
                updateInfo,
                updateLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
            );
        } else {
            checkPermissions();
        }
    }

    // Handle in-progress update on UI thread
    public final void handleDownloadedUpdateOnUi(AppUpdateInfo updateInfo) {
        runOnUiThread(() -> handleDownloadedUpdate(updateInfo));
    }

    // Resume an update that is already in progress
    public final void handleDownloadedUpdate(AppUpdateInfo updateInfo) {
        // Only a developer-triggered update already in progress is resumed, as IMMEDIATE; every
        // other availability value is ignored on resume.
        boolean downloadDeveloperTriggered = updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;

        if (downloadDeveloperTriggered) {
            updateManager.startUpdateFlowForResult(
                updateInfo,
                updateLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            );
        }
    }

    // Handle install state change
    public final void handleInstallState(InstallState installState) {
        // Other install statuses, such as downloading or failed, are ignored. On DOWNLOADED the
        // install is completed and an indefinite snackbar on R.id.cl_main offers a restart.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            updateManager.completeUpdate();
            Snackbar snackbar = Snackbar.make(findViewById(R.id.cl_main), R.string.update_downloaded_message, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(getString(R.string.update_restart_action), this::restartApp);
            snackbar.show();
        }
    }

    // Restart app
    private void restartApp(View view) {
        if (updateManager != null) {
            updateManager.completeUpdate();
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            ComponentName componentName = intent.getComponent();
            // makeRestartActivityTask builds an intent that clears the task and starts the
            // launcher activity fresh.
            Intent restartIntent = Intent.makeRestartActivityTask(componentName);
            startActivity(restartIntent);
            // The process is killed right after queuing the restart intent, so nothing after
            // startActivity in this app keeps running.
            System.exit(0);
        }
    }

    // Handle update check failure
    public final void onUpdateCheckFailed(Exception e) {
        // A failed update info request falls back to the permission step so startup continues.
        checkPermissions();
    }
}
