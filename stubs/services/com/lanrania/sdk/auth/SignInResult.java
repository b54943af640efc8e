// Stand-in for the ONE store SDK's sign-in result (com.lanrania.sdk.auth.SignInResult).
package com.lanrania.sdk.auth;

public class SignInResult {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private final int code;
    private final String message;

    public SignInResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return code == RESULT_OK;
    }

    @Override
    public String toString() {
        return "SignInResult{code=" + code + ", message=" + message + "}";
    }
}
