/*
 * DefaultApi subclass with only the Context constructor, so activity stays null.
 */
package kr.norlarix.network;

import android.content.Context;

public class OthersApi extends DefaultApi {
    private static final String TAG = "OthersApi";

    public OthersApi(Context context) {
        super(context);
    }
}
