// Stand-in for Google sign-in's account (com.google.android.gms.auth.api.signin.GoogleSignInAccount).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    /**
     * Gives the email even when requestEmail was never set, unlike the real class, which gives
     * null then.
     */
    public String getEmail() {
        return email.isEmpty() ? null : email;
    }

    public String getDisplayName() {
        return displayName.isEmpty() ? null : displayName;
    }
}
