// Stand-in for the Kakao SDK's logout callback (com.kakao.usermgmt.callback.LogoutResponseCallback).
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;

public abstract class LogoutResponseCallback {

    public abstract void onCompleteLogout();

    /** Called when the session closed before the logout could be sent. */
    public void onSessionClosed(ErrorResult errorResult) {
    }
}
