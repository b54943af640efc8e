/*
 * Sign-in handler registered under the provider id "password". startSignIn launches EmailActivity
 * with the flow parameters under request code 106. onActivityResult turns the returned intent into
 * a success outcome or a cancellation failure.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.firebase.ui.auth.ui.email.EmailActivity;
import com.google.firebase.auth.FirebaseAuth;

public class PasswordProvider extends ProviderSignInHandler {
   public PasswordProvider(Application application) {
      super(application, "password");
   }

   @Override
   public void startSignIn(FirebaseAuth auth, FlowHelperActivity activity, String extra) {
      activity.startActivityForResult(EmailActivity.S0(activity, activity.getFlowParams()), 106);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // Results with result code 5 are ignored, and so are results for any request code other than
      // 106.
      if (resultCode != 5) {
         if (requestCode == 106) {
            IdentityResponse response = IdentityResponse.fromResultIntent(intent);
            // An intent from which no response can be read counts as a cancelled sign-in.
            if (response == null) {
               this.setResult(Outcome.failure(new SignInCancelledException()));
            } else {
               this.setResult(Outcome.success(response));
            }

         }
      }
   }
}
