/*
 * Creates a ServiceClient from the given context, looper, settings and listeners; options is only
 * passed to Checks.checkNotNull, and the client gets null in its place.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends com.google.android.gms.common.api.a.a_2 {
    
    public ClientFactory() {
        super();
    }

    @Override
    public final com.google.android.gms.common.api.a.f a(Context context, Looper looper, ClientConfiguration settings, Object options, ConnectionListener connectionListener, ConnectionFailureListener failureListener) {
        Checks.checkNotNull(options);
        return new ServiceClient(context, looper, settings, null, connectionListener, failureListener);
    }
}
