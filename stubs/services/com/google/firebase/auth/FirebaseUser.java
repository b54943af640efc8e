// Stand-in for Firebase Auth's signed-in user (com.google.firebase.auth.FirebaseUser): the account the
// sign-in stand-in signed in with Google, with its one provider profile ("google.com").
package com.google.firebase.auth;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {

    static final String FIREBASE_PROVIDER = "firebase";
    static final String GOOGLE_PROVIDER = "google.com";

    private final String uid;
    private final String email;
    private final String displayName;
    private final String providerId;

    FirebaseUser(String uid, String email, String displayName, String providerId) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.providerId = providerId;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getEmail() {
        return email.isEmpty() ? null : email;
    }

    @Override
    public String getDisplayName() {
        return displayName.isEmpty() ? null : displayName;
    }

    @Override
    public Uri getPhotoUrl() {
        return null;
    }

    /** The user's profiles: the Firebase one first, then the Google account it signed in with. */
    public List<? extends UserInfo> getProviderData() {
        List<FirebaseUser> profiles = new ArrayList<>();
        profiles.add(this);
        profiles.add(new FirebaseUser(uid, email, displayName, GOOGLE_PROVIDER));
        return profiles;
    }
}
