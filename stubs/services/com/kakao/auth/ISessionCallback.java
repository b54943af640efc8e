// Stand-in for the Kakao SDK's session callback (com.kakao.auth.ISessionCallback).
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
