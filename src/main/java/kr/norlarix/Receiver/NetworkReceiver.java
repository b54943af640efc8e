/*
 * Decides, from the active network's transport, whether a connectivity broadcast is passed on to
 * EventBroadcaster. On API 23 and up it reads the NetworkCapabilities of the active network, and
 * below that it reads the legacy NetworkInfo type. Either path leaves both flags false when
 * nothing is available, so that case is forwarded.
 */
package kr.norlarix.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import unnamed.EventBroadcaster;

/**
 * Passes the broadcast intent to EventBroadcaster only when the active network is neither Wi-Fi
 * nor cellular. This includes having no active network and Ethernet-only links.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fetched on every API level but read only in the pre-M branch below.
        final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        boolean isWiFi = false;
        boolean isMobile = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // A null result keeps both flags false, so the intent is forwarded.
            if (networkCapabilities != null) {
                isWiFi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                isMobile = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        } else {
            //noinspection deprecation
            if (activeNetInfo != null) {
                //noinspection deprecation
                isWiFi = (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI);
                //noinspection deprecation
                isMobile = (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE);
            }
        }

        // Either transport flag alone suppresses forwarding, and the received intent is handed
        // over as it is.
        if (!isWiFi && !isMobile) {
            EventBroadcaster.getInstance().updateValue(intent);
        }
    }
}
