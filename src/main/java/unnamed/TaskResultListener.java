/*
 * Success listener that completes a TaskCompletionSource with a token result built from the string
 * it receives.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class TaskResultListener implements OnSuccessListener {
   public final TaskCompletionSource resultSource;

   public TaskResultListener(TokenFetcher fetcher, TaskCompletionSource source) {
      this.resultSource = source;
      // The fetcher is only null-checked, never stored.
      Objects.requireNonNull(fetcher);
   }

   @Override
   public final void onSuccess(Object result) {
      // A result that is not a String fails this cast, and the source is left incomplete.
      String token = (String)result;
      this.resultSource.setResult(new TokenResultBuilder().setKey(token).build());
   }
}
