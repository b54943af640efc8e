// Stand-in for the ONE store SDK's store sign-in client (com.lanrania.sdk.auth.GaaSignInClient): a
// sign-in service, not rebuilt. It signs in the account that the system property stub.signin.account
// names ("uid,email"), and reports a cancel when none is named.
package com.lanrania.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AppScope;

public class GaaSignInClient {

    /** The store account signed in on this install: {uid, email, name}, or none. */
    static final class Account {
        String[] signedIn;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private GaaSignInClient() {
    }

    public static GaaSignInClient getClient(Context context) {
        return new GaaSignInClient();
    }

    /** The store's sign-in screen: answers at once for the account the setting names. */
    public void launchSignInFlow(Activity activity, OnAuthListener listener) {
        String[] account = AppScope.signInAccount();
        account().signedIn = account;
        SignInResult result = account != null
                ? new SignInResult(SignInResult.RESULT_OK, "")
                : new SignInResult(SignInResult.RESULT_USER_CANCELED, "sign-in cancelled");
        handler.post(() -> listener.onResponse(result));
    }

    /** Sign-in without a screen: succeeds only when an account is already signed in. */
    public void silentSignIn(OnAuthListener listener) {
        SignInResult result = account().signedIn != null
                ? new SignInResult(SignInResult.RESULT_OK, "")
                : new SignInResult(SignInResult.RESULT_USER_CANCELED, "not signed in");
        handler.post(() -> listener.onResponse(result));
    }

    private static Account account() {
        return AppScope.get(Account.class, Account::new);
    }
}
