// Stand-in for the Kakao SDK's user management (com.kakao.usermgmt.UserManagement): a sign-in service,
// not rebuilt. The signed-in user is the account the system property stub.signin.account names
// ("id,email[,nickname]"); after a logout nobody is signed in. Answers come on the main thread.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.usermgmt.response.model.Profile;
import com.kakao.usermgmt.response.model.UserAccount;

import standin.AppScope;

public class UserManagement {

    private static final int SESSION_CLOSED = -401;

    /** Whether the user logged out on this install. */
    static final class LoggedOut {
        volatile boolean value;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UserManagement() {
    }

    public static UserManagement getInstance() {
        return new UserManagement();
    }

    /** Asks for the signed-in user's id, email and profile. */
    public void me(MeV2ResponseCallback callback) {
        String[] account = loggedOut().value ? null : AppScope.signInAccount();
        if (account == null) {
            handler.post(() -> callback.onSessionClosed(new ErrorResult(SESSION_CLOSED, "session is closed")));
            return;
        }
        long id;
        try {
            id = Long.parseLong(account[0]);
        } catch (NumberFormatException e) {
            id = account[0].hashCode() & 0x7fffffffL;
        }
        UserAccount userAccount = new UserAccount(account[1].isEmpty() ? null : account[1],
                account[2].isEmpty() ? null : new Profile(account[2]));
        MeV2Response response = new MeV2Response(id, userAccount);
        handler.post(() -> callback.onSuccess(response));
    }

    /** Closes the session on this install; the logout always completes. */
    public void requestLogout(LogoutResponseCallback callback) {
        loggedOut().value = true;
        handler.post(callback::onCompleteLogout);
    }

    private static LoggedOut loggedOut() {
        return AppScope.get(LoggedOut.class, LoggedOut::new);
    }
}
