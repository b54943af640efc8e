package kr.norlarix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.OnBackPressedCallback;
import com.google.android.gms.vision.CameraSource;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ToastUtil;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.vision.Detector;
import com.google.firebase.auth.UserInfo;
import com.firebase.ui.auth.AuthUI;
import unnamed.BaseActivity;

public final class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The Kakao session callback while a Kakao login runs; the identity check removes it when it
     * signs out. This screen signs in with Google only, so it stays null here.
     */
    public static kr.norlarix.listener.SessionCallback sessionCallback;

    public final ActivityResultLauncher signInLauncher = registerForActivityResult(new FirebaseAuthUIActivityResultContract(), result -> onSignInResult(this, (FirebaseAuthUIAuthenticationResult) result));
    public final String logTag = "GoogleLoginActivity";
    public TextView googleText, kakaoText;
    public String deviceId = "NONE", loginProvider;
    public FirebaseAnalytics fireBaseAnalytics;
    public LinearLayout googleButton, kakaoButton;
    public int retryCount;
    public FirebaseAuth fireAuth;
    // cam
    public SurfaceView previewView;
    public View overlayView;
    public CameraSource cameraSource;
    public BarcodeDetector detector;
    public String scanData = "";
    private volatile boolean scanHandled;

    private void runRegisterOnUiThread(final String userId, final String userEmail, final String loginProviderName) {
        runOnUiThread(() -> registerUser(LoginActivity.this, userId, userEmail, loginProviderName));
    }

    public final void launchSignIn() {
        List<AuthUI.IdpConfig> providers = Collections.singletonList(new AuthUI.IdpConfig.GoogleBuilder().build());

        final AuthUI.SignInIntentBuilder signInIntentBuilder =
                AuthUI.getInstance().createSignInIntentBuilder()
                        .setAvailableProviders(providers);

        final Intent signInIntent = signInIntentBuilder.build();
        signInLauncher.launch(signInIntent);
    }

    public final void handleSignInResult(final FirebaseAuthUIAuthenticationResult signInResult) {

        if (signInResult.getResultCode() == RESULT_OK) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                List<? extends UserInfo> profiles = user.getProviderData();
                for (UserInfo profile : profiles) {
                    final String providerName = profile.getProviderId();
                    final String uid = profile.getUid();
                    final String email = profile.getEmail();
                    final String name = profile.getDisplayName();
                    final Uri photoUrl = profile.getPhotoUrl();
                    if (providerName.contains("google")) {
                        // google login
                        Log.e(logTag, "onActivityResult:firebase profile providerId : " + providerName);
                        Log.e(logTag, "onActivityResult:firebase profile uid : " + uid);
                        Log.e(logTag, "onActivityResult:firebase profile email : " + email);
                        Log.e(logTag, "onActivityResult:firebase profile name : " + name);
                        Log.e(logTag, "onActivityResult:firebase profile photoUrl : " + photoUrl);
                        final String userEmail = (email != null ? email : "");
                        runRegisterOnUiThread(uid, userEmail, getString(R.string.GOOGLE_LOGIN_STRING));
                    }
                }
            }
        } else if (signInResult.getResultCode() == RESULT_CANCELED) {
            retryCount++;
            if (retryCount > 4 && cameraSource == null) {
                // start cam
                startCamera();
            }
        }
    }

    public static void registerUser(final LoginActivity activity, final String userId, final String userEmail, final String loginProviderName) {
        activity.app.getApiClient().login(activity,userId,userEmail,activity.deviceId,loginProviderName);
    }

    public static void onSignInResult(LoginActivity activity, FirebaseAuthUIAuthenticationResult result) {
        activity.handleSignInResult(result);
    }

    public static final String getLoginProvider(LoginActivity activity) {
        return activity.loginProvider;
    }

    public static final CameraSource getCameraSource(LoginActivity activity) {
        return activity.cameraSource;
    }


    public static final String getScanData(LoginActivity activity) {
        return activity.scanData;
    }

    public static final void setScanData(LoginActivity activity, String scanData) {
        activity.scanData = scanData;
    }

    public static final String getLogTag(LoginActivity activity) {
        return activity.logTag;
    }

    public static final void postRegisterUser(LoginActivity activity, String userId, String email, String provider) {
        activity.runRegisterOnUiThread(userId,email,provider);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toapl_toppin_login);
        this.fireBaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.fireAuth = FirebaseAuth.getInstance();
        initBaseViews();
        //back
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (getLoginProvider(LoginActivity.this) != null) {
                    if ((getLoginProvider(LoginActivity.this)).equals(LoginActivity.this.getString(R.string.GOOGLE_LOGIN_STRING))) {
                        //로그 아웃 처리
                        AuthUI.getInstance()
                                .signOut(LoginActivity.this)
                                .addOnCompleteListener(result -> {
                                    finish();
                                });
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        googleButton = findViewById(R.id.loginJoinGoogleBtn);
        kakaoButton = findViewById(R.id.loginJoinKakaoBtn);
        googleText = findViewById(R.id.googleText);
        kakaoText = findViewById(R.id.kakaoText);
        googleButton.setOnClickListener(this);
        kakaoButton.setOnClickListener(this);
        if (!ToastUtil.isKorean()) {
            googleText.setText(getString(R.string.SUPPORT_LOGIN_ANDROID));
            googleText.setTextSize(12);
            kakaoText.setText(getString(R.string.SUPPORT_LOGIN_AMAZON));
            kakaoText.setTextSize(12);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.cameraSource != null) {
            this.cameraSource.release();
        }
    }

    @Override
    public void onClick(View view) {
        this.deviceId = ToastUtil.getDeviceId(this);
        int id = view.getId();
        if (id == R.id.loginJoinGoogleBtn) {
            this.loginProvider = getString(R.string.GOOGLE_LOGIN_STRING);
            launchSignIn();
        } else if (id == R.id.loginJoinKakaoBtn) {
            //카카오 로그인 필요시
            this.loginProvider = getString(R.string.KAKAO_LOGIN_STRING);
        }
    }

    public final void startCamera() {
        previewView = findViewById(R.id.cameraPreviewSurface);
        overlayView = findViewById(R.id.cameraOverDrawableView);

        if (previewView != null) previewView.setVisibility(View.VISIBLE);
        if (overlayView != null) overlayView.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.event_animation);
        if (overlayView != null) overlayView.startAnimation(animation);

        detector = new BarcodeDetector.Builder(this).setBarcodeFormats(0).build();
        cameraSource = new CameraSource.Builder(this, detector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        if (previewView != null) {
            SurfaceHolder holder = previewView.getHolder();
            // Starts the camera preview on the surface and stops it when the surface goes away
            if (holder != null) {
                holder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            if (cameraSource != null) {
                                cameraSource.start(holder);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        try {
                            if (cameraSource != null) {
                                cameraSource.start(holder);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        if (cameraSource != null) {
                            cameraSource.stop();
                        }
                    }
                });
            }
        }
        if (detector != null) {
            detector.setProcessor(new Detector.Processor() {
                @Override
                public void release() {
                    Log.e(getLogTag(LoginActivity.this), "Scanner has been closed");
                }

                private void handleScanResult(LoginActivity activity) {
                    try {
                        JSONObject obj = new JSONObject(getScanData(activity));
                        final String userId = obj.optString("user_id"); // id 키로 json파싱
                        final String userEmail = obj.optString("user_email"); // email 키로 json파싱
                        final String loginProviderName = activity.getString(R.string.GOOGLE_LOGIN_STRING);
                        postRegisterUser(activity,userId,userEmail,loginProviderName);

                    } catch (JSONException e) {
                        Log.e(getLogTag(activity), "JSONException message: " + e.getMessage());
                    }
                    if (getCameraSource(activity) != null) {
                        getCameraSource(activity).stop();
                    }
                }

                @Override
                public void receiveDetections(Detector.Detections detections) {
                    SparseArray barcodes = detections.getDetectedItems();
                    // do we have a qr code?
                    if (barcodes.size() == 1) {
                        if (scanHandled) {
                            return;
                        }

                        setScanData(LoginActivity.this,((Barcode) barcodes.valueAt(0)).rawValue);
                        // base64-encoded json
                        byte[] baseData;
                        try {
                            baseData = Base64.decode(getScanData(LoginActivity.this),Base64.DEFAULT);
                        } catch (IllegalArgumentException e) {
                            Log.e(getLogTag(LoginActivity.this), "Invalid scan data: " + e.getMessage());
                            return;
                        }
                        setScanData(LoginActivity.this, new String(baseData, StandardCharsets.UTF_8));
                        scanHandled = true;

                        final LoginActivity activity = LoginActivity.this;
                        activity.runOnUiThread(() -> handleScanResult(activity));
                    }
                }
            });
        }
    }
}
