// Stand-in for the Kakao SDK's login session (com.kakao.auth.Session): a sign-in service, not rebuilt.
// It keeps the callbacks the app registered for session changes.
package com.kakao.auth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AppScope;

public class Session {

    private final List<ISessionCallback> callbacks = new CopyOnWriteArrayList<>();

    Session() {
    }

    public static Session getCurrentSession() {
        return AppScope.get(Session.class, Session::new);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }
}
