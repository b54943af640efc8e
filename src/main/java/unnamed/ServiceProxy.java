package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class ServiceProxy implements IInterface {

    public final IBinder binder;
    public final String descriptor;

    public ServiceProxy(final IBinder binder, final String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * Obtains a new parcel with the service interface token written into it already.
     */
    public final Parcel obtainInterfaceParcel() {
        Parcel parcel = Parcel.obtain();
        // The token has to come before any arguments, because the receiving side checks it first.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Transacts {@code parcel} with the supplied {@code transactionCode}, recycles the
     * {@code parcel}, reads any exceptions caught on the other side and recycles the reply parcel.
     */
    public final void transactAndRead(int transactionCode, Parcel parcel) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                binder.transact(transactionCode, parcel, reply, 0);
                // readException rethrows an exception reported by the remote side, so a failed
                // call surfaces here.
                reply.readException();
            } finally {
                // Both parcels are recycled even on failure, so callers must not use parcel after
                // this call.
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Through generic erasure this cast goes unchecked, so checked exceptions such as
        // RemoteException propagate without a throws clause.
        throw (T) thrown;
    }
}
