// Stand-in for the Kakao SDK's user profile (com.kakao.usermgmt.response.model.Profile).
package com.kakao.usermgmt.response.model;

public class Profile {

    private final String nickname;

    public Profile(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
