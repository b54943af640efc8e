// Stand-in for FirebaseUI's sign-in entry point (com.firebase.ui.auth.AuthUI): a sign-in service, not
// rebuilt. Its sign-in intent is answered by FirebaseAuthUIActivityResultContract, which signs in the
// account the system property stub.signin.account names ("uid,email[,name]").
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

import standin.AppScope;

public final class AuthUI {

    static final String ACTION_SIGN_IN = "com.firebase.ui.auth.action.SIGN_IN";
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.extra.PROVIDERS";
    static final String GOOGLE_PROVIDER = "google.com";

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return new AuthUI();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Signs the user out of Firebase and of the Google account it signed in with. */
    public Task<Void> signOut(Context context) {
        AppScope.SignedIn signedIn = AppScope.signedIn();
        signedIn.firebaseUser = null;
        signedIn.googleAccount = null;
        return Tasks.forResult(null);
    }

    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig(GOOGLE_PROVIDER);
            }
        }
    }

    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) ids.add(config.getProviderId());
            return new Intent(ACTION_SIGN_IN).putStringArrayListExtra(EXTRA_PROVIDERS, ids);
        }
    }
}
