// Stand-in for Google sign-in's client (com.google.android.gms.auth.api.signin.GoogleSignInClient):
// signs the Google account out of this install.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import standin.AppScope;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        AppScope.signedIn().googleAccount = null;
        return Tasks.forResult(null);
    }
}
