// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn): a sign-in service,
// not rebuilt. The last signed-in account is the one the FirebaseUI sign-in stand-in signed in with
// Google (the account the system property stub.signin.account names).
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import standin.AppScope;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The Google account signed in on this install, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String[] account = AppScope.signedIn().googleAccount;
        return account == null ? null : new GoogleSignInAccount(account[0], account[1], account[2]);
    }
}
