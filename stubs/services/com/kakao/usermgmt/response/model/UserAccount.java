// Stand-in for the Kakao SDK's account details (com.kakao.usermgmt.response.model.UserAccount): the
// email and profile the user agreed to share.
package com.kakao.usermgmt.response.model;

import com.kakao.util.OptionalBoolean;

public class UserAccount {

    private final String email;
    private final Profile profile;

    public UserAccount(String email, Profile profile) {
        this.email = email;
        this.profile = profile;
    }

    /** The email, or null when the user has not agreed to share it. */
    public String getEmail() {
        return email;
    }

    public Profile getProfile() {
        return profile;
    }

    public OptionalBoolean emailNeedsAgreement() {
        return email == null ? OptionalBoolean.TRUE : OptionalBoolean.FALSE;
    }

    public OptionalBoolean profileNeedsAgreement() {
        return profile == null ? OptionalBoolean.TRUE : OptionalBoolean.FALSE;
    }
}
