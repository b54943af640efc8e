// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): a sign-in service, not rebuilt.
// Its current user is the account the FirebaseUI sign-in stand-in signed in on this install.
package com.google.firebase.auth;

import standin.AppScope;

public class FirebaseAuth {

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth();
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        String[] account = AppScope.signedIn().firebaseUser;
        return account == null ? null
                : new FirebaseUser(account[0], account[1], account[2], FirebaseUser.FIREBASE_PROVIDER);
    }

    public void signOut() {
        AppScope.signedIn().firebaseUser = null;
    }
}
