/*
 * Handles a Kakao login session: when the session opens it fetches the user's profile, and if the
 * account exposes an email it starts LoginAsynctask with the Kakao id, email, phone number and the
 * kakao_login label. Failed session opens, closed sessions and failed profile requests are only
 * logged. The partner-check flag is read when the profile arrives, not at construction, so
 * updateCheckResult can still change it before then.
 */
package kr.norlarix.listener;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kakao.auth.ISessionCallback;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.UserAccount;
import com.kakao.util.OptionalBoolean;
import com.kakao.util.exception.KakaoException;

import kr.norlarix.R;
import kr.norlarix.asynctask.LoginAsynctask;

public class SessionCallback implements ISessionCallback {
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Read inside onSuccess, so the latest value set by updateCheckResult before the profile
     * response arrives is the one sent to login.
     */
    private boolean isPartNerCheckSuccess;
    private String adId;
    private String phoneNumber;

    public SessionCallback(Context context, FirebaseAnalytics mFirebaseAnalytics, String phoneNumber, boolean isPartNerCheckSuccess, String adId) {
        this.context = context;
        this.mFirebaseAnalytics = mFirebaseAnalytics;
        this.phoneNumber = phoneNumber;
        this.isPartNerCheckSuccess = isPartNerCheckSuccess;
        this.adId = adId;
    }

    public void updateCheckResult(boolean result){
        isPartNerCheckSuccess = result;
    }

    @Override
    public void onSessionOpened() { requestMe(); } //로그인에 성공한 상태

    @Override
    public void onSessionOpenFailed(KakaoException exception) { Log.e("KAKAO_API", "onSessionOpenFailed: " + exception.getMessage()); } //로그인에 실패한 상태

    // 사용자 정보 요청
    public void requestMe() {
        UserManagement.getInstance().me(new MeV2ResponseCallback() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) { Log.e("KAKAO_API", "세션이 닫혀 있음: " + errorResult); }

            @Override
            public void onFailure(ErrorResult errorResult) { Log.e("KAKAO_API", "사용자 정보 요청 실패: " + errorResult); }

            @Override
            public void onSuccess(MeV2Response response) {
                Log.i("KAKAO_API", "사용자 아이디: " + response.getId());

                // The numeric Kakao id becomes a string because the login task takes String
                // parameters.
                String kakaoId = String.valueOf(response.getId());
                UserAccount userAccount = response.getKakaoAccount();

                if (userAccount != null) {
                    String email = userAccount.getEmail();

                    if (userAccount.getProfile() == null) Log.d("KAKAO_API", "onSuccess:null ");

                    // Only when an email is present does login proceed. If the account needs email
                    // consent or gives no email, the outcome is only logged and nothing starts.
                    if (email != null) {
                        LoginAsynctask loginAsynctask = new LoginAsynctask(context, mFirebaseAnalytics, isPartNerCheckSuccess, adId);
                        // Parameter order is id, email, phone number, login-type label.
                        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks
                        // instead of queuing on the serial default.
                        loginAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{kakaoId, email, phoneNumber, context.getString(R.string.kakao_login)});

                    } else if (userAccount.emailNeedsAgreement() == OptionalBoolean.TRUE) {
                        // 동의 요청 후 이메일 획득 가능
                        Log.i("KAKAO_API", "onSuccess: 동의 요청 후 이메일 획득 가능");

                    } else {
                        // 이메일 획득 불가
                        Log.i("KAKAO_API", "onSuccess: cannot get email");
                    }

                    if (userAccount.getProfile() == null) {
                        // 프로필 동의 여부만 조회하고 결과는 사용하지 않음
                        userAccount.profileNeedsAgreement();
                    }
                }
            }
        });
    }

}
