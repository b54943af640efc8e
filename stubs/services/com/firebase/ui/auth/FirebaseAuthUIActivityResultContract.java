// Stand-in for FirebaseUI's sign-in result contract (com.firebase.ui.auth.FirebaseAuthUIActivityResultContract).
// The sign-in screen is answered at once, through the contract's synchronous result (the Activity
// Result API then hands the result to the app's callback on the main thread): the account that the
// system property stub.signin.account names ("uid,email[,name]") is signed in with Google, and with
// none named the sign-in reports RESULT_CANCELED.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;

import java.util.ArrayList;

import standin.AppScope;

public class FirebaseAuthUIActivityResultContract extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, Intent intent) {
        return new FirebaseAuthUIAuthenticationResult(resultCode);
    }

    @Override
    public SynchronousResult<FirebaseAuthUIAuthenticationResult> getSynchronousResult(Context context, Intent input) {
        ArrayList<String> providers = input.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        String[] account = AppScope.signInAccount();
        if (account == null || providers == null || !providers.contains(AuthUI.GOOGLE_PROVIDER)) {
            return new SynchronousResult<>(new FirebaseAuthUIAuthenticationResult(Activity.RESULT_CANCELED));
        }
        AppScope.SignedIn signedIn = AppScope.signedIn();
        signedIn.googleAccount = account;
        signedIn.firebaseUser = account;
        return new SynchronousResult<>(new FirebaseAuthUIAuthenticationResult(Activity.RESULT_OK));
    }
}
