/*
 * Binder interface with one call that sends a Bundle of parameters and returns a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface BillingService extends IInterface {
    Bundle request(Bundle params);
}
