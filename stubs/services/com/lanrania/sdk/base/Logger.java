// Stand-in for the ONE store SDK's log helper (com.lanrania.sdk.base.Logger), as StoreEnvironment
// and the SDK stand-ins call it: writes to the Android log.
package com.lanrania.sdk.base;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
