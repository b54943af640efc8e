/*
 * Drives a Firebase sign-in. authenticate sets a loading state and then picks one of two paths.
 * When the request carries a credential that AuthHelper accepts for this FirebaseAuth, it runs the
 * credential task; otherwise it hands off to signInWithProvider. A successful credential task
 * finishes sign-in with the provider id and the result data, and a failed one sets an error state.
 */
package unnamed;

import android.app.Application;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class FirebaseSignInViewModel extends BaseAuthViewModel {
    public FirebaseSignInViewModel(Application application) {
        super(application);
    }

    @Override
    public void authenticate(FirebaseAuth firebaseAuth, SignInRequest signInRequest, String providerId) {
        setState(AuthStateFactory.loading());
        Credential credential = signInRequest.getCredential();
        ProviderInfo providerInfo = createProvider(providerId, firebaseAuth);
        // A null credential short-circuits before canUseCredential is called.
        if (credential == null || !AuthHelper.getInstance().canUseCredential(firebaseAuth, credential)) {
            signInWithProvider(firebaseAuth, signInRequest, providerInfo);
        } else {
            startAuthWithCredential(signInRequest, providerInfo, credential);
        }
    }

    public final void startAuthWithCredential(final SignInRequest signInRequest, final ProviderInfo providerInfo, Credential credential) {
        // Read once from the request config before the task runs, then captured by the success
        // listener.
        final boolean isNonAnonymousUpgrade = signInRequest.getConfig().isLinking();
        AuthHelper.getInstance().buildCredentialTask(signInRequest, providerInfo, credential)
                .addOnSuccessListener(authResult -> onCredentialSignInSuccess(isNonAnonymousUpgrade, providerInfo, authResult))
                .addOnFailureListener(exc -> onCredentialSignInFailure(exc));
    }

    public final void onCredentialSignInSuccess(boolean isNonAnonymousUpgrade, ProviderInfo providerInfo, AuthResult authResult) {
        // The last argument is always true on this credential path.
        finishSignIn(isNonAnonymousUpgrade, providerInfo.getProviderId(), authResult.P0(), (AdditionalInfo) authResult.v0(), true);
    }

    public final void onCredentialSignInFailure(Exception exc) {
        setState(AuthStateFactory.error(exc));
    }
}
