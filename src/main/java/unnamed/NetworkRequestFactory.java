/*
 * Maps a NetworkType to a NetworkRequest. NOT_REQUIRED gives null, and every other type starts
 * from the same base set of added and removed capabilities. Depending on the type, one more
 * capability or a transport type may then be added.
 */
package unnamed;

import android.net.NetworkRequest;
import android.os.Build;

public abstract class NetworkRequestFactory {
    public static final NetworkRequest toNetworkRequest(NetworkType networkType) {
        if (networkType == NetworkType.NOT_REQUIRED) {
            return null;
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder().addCapability(12).addCapability(16).removeCapability(15).removeCapability(13);
        // Below API 30, TEMPORARILY_UNMETERED falls through to the switch, where no case matches,
        // so it gets the base request.
        if (Build.VERSION.SDK_INT >= 30 && networkType == NetworkType.TEMPORARILY_UNMETERED) {
            return builder.addCapability(25).build();
        }
        switch (networkType) {
            case UNMETERED:
                builder = builder.addCapability(11);
                break;
            case NOT_ROAMING:
                builder = builder.addCapability(18);
                break;
            case METERED:
                builder = builder.addTransportType(0);
                break;
        }
        return builder.build();
    }
}
