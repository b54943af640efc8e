/*
 * Runs the phone-verification step after a social login, in one of two modes chosen by the
 * launching intent. An already registered user (isLogin with a userNo) re-verifies, while a new
 * user arrives with a social auth token and email for signup. Tapping the verify button slides
 * CertWebViewFragment into this screen. That fragment then calls back into moveJoinActivity for a
 * new user, or sends the result to the server for an existing one. The back button and the system
 * back key both sign out of the provider named by loginType and return to LoginActivity.
 */
package kr.norlarix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;

import kr.norlarix.databinding.ActivityCertSmsBinding;

//휴대폰인증
public class CertSMSActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityCertSmsBinding binding;
    /**
     * Set on both launch paths and compared with the google_login and kakao_login string resources
     * in logout to pick the provider to sign out of.
     */
    private String loginType;
    /**
     * Read only on the new-user path and forwarded unchanged, with authEmail, to JoinActivity.
     */
    private String authToken;
    private String authEmail;
    /**
     * Stays 0 unless the screen is launched for an existing user; the fragment sends it to the
     * server with the certificate number.
     */
    private int userNo = 0;
    /**
     * Chooses the explanatory text, which extras are read, and whether a successful verification
     * goes to signup or to a server update.
     */
    private boolean isLogin;
    Intent intent;
    Button backKeyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cert_sms);
        intent = getIntent();
        isLogin = intent.getBooleanExtra("isLogin", false);
        // An existing user gets different explanatory text and brings a user number, while a new
        // user brings the auth token and email needed later by JoinActivity.
        if (isLogin) {
            binding.certContentTxt.setText(getString(R.string.check_sms_content_ori_user));
            userNo = intent.getIntExtra("userNo", 0);
            loginType = intent.getStringExtra("loginType");
        } else {
            authToken = intent.getStringExtra("authToken");
            authEmail = intent.getStringExtra("authEmail");
            loginType = intent.getStringExtra("loginType");
        }
        binding.backKeyBtn.setOnClickListener(this);
        binding.certBt.setOnClickListener(this);
    }

    /**
     * Called by the verification fragment once a new user's result is "00" and a certificate
     * number has arrived. It hands the certificate number and the social login data to the signup
     * screen, then finishes so back does not return here.
     */
    public void moveJoinActivity(String certNo) {
        Intent intent = new Intent(CertSMSActivity.this, JoinActivity.class);
        intent.putExtra("authToken", authToken);
        intent.putExtra("authEmail", authEmail);
        intent.putExtra("loginType", loginType);
        intent.putExtra("certNo", certNo);
        startActivity(intent);
        finish();
    }

    /**
     * Passes isLogin on to MainActivity and finishes this screen so it is not left on the back
     * stack.
     */
    public void moveMainActivity() {
        Intent intent = new Intent(CertSMSActivity.this, MainActivity.class);
        intent.putExtra("isLogin", isLogin);
        startActivity(intent);
        finish();
    }

    /**
     * Signs out asynchronously and only opens LoginActivity in the completion callback; if
     * loginType matches neither provider, nothing happens and the screen stays open.
     */
    private void logout() {
        if (loginType.equals(getString(R.string.google_login))) {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
            // Build a GoogleSignInClient with the options specified by gso.
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            Intent intent = new Intent(CertSMSActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        } else if (loginType.equals(getString(R.string.kakao_login))) {
            UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    super.onSessionClosed(errorResult);
                }

                @Override
                public void onCompleteLogout() {
                    // Detaches the session callback registered by LoginActivity so it does not
                    // react to this logout or later session changes.
                    if (LoginActivity.sessionCallback != null) {
                        Session.getCurrentSession().removeCallback(LoginActivity.sessionCallback);
                    }
                    Intent intent = new Intent(CertSMSActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Back never simply closes this screen; it always goes through logout so the user lands on the
     * login screen signed out.
     */
    @Override
    public void onBackPressed() {
        logout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backKeyBtn:
                logout();
                break;
            case R.id.certBt:
                CertWebViewFragment certWebViewFragment = new CertWebViewFragment();
                // Shows the verification page inside certWebviewLayout with slide-in and slide-out
                // animations, passing the mode and user number as fragment arguments.
                Application.replaceFragment(this, certWebViewFragment.newInstance(isLogin, userNo), Application.TAG_FRAGMENT_CERT_WEBVIEW, R.id.certWebviewLayout, R.anim.anim_bottom_in_move_view, R.anim.anim_bottom_out_move_view);
                break;
        }
    }
}
