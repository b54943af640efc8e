/*
 * Client-side binder proxy for the cloud messaging service interface named in the constructor.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class CloudMessagingProxy extends BaseBinderProxy implements IInterface {
    public CloudMessagingProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cloudmessaging.internal.ICloudMessagingService");
    }

    /**
     * Writes the request and then both handler binders into one parcel, in this order, and sends
     * it as transaction code 1; the service must read them back in the same order.
     */
    public final void sendMessage(MessageRequest request, ResponseHandler responseHandler, StatusHandler statusHandler) {
        Parcel parcel = obtainRequest();
        ParcelWriter.writeParcelable(parcel, request);
        ParcelWriter.writeStrongInterface(parcel, responseHandler);
        ParcelWriter.writeStrongInterface(parcel, statusHandler);
        sendRequest(1, parcel);
    }
}
