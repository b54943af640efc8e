/*
 * Receives binder transactions for the revocation interface and turns them into calls to
 * revokeAccess and signOut, which subclasses implement.
 */
package unnamed;

import android.os.Parcel;

public abstract class RevocationServiceStub extends BaseBinderStub implements RevocationService {
    public RevocationServiceStub() {
        super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
    }

    /**
     * Routes transaction code 1 and 2 to the revocation calls; other codes are not handled.
     */
    @Override
    public final boolean dispatchTransaction(final int code, final Parcel parcel, final Parcel parcel2, final int flags) {
        // Neither call reads the request parcel or writes the reply parcel; each just returns true
        // once the call completes.
        if (code == 1) {
            this.revokeAccess();
            return true;
        }
        if (code == 2) {
            this.signOut();
            return true;
        }
        return false;
    }
}
