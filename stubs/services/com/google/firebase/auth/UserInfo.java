// Stand-in for Firebase Auth's account profile (com.google.firebase.auth.UserInfo): one provider's
// view of the signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getProviderId();

    String getUid();

    String getEmail();

    String getDisplayName();

    Uri getPhotoUrl();
}
