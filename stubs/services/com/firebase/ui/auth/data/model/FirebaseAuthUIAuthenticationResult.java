// Stand-in for FirebaseUI's sign-in result (com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult).
package com.firebase.ui.auth.data.model;

public class FirebaseAuthUIAuthenticationResult {

    private final Integer resultCode;

    public FirebaseAuthUIAuthenticationResult(Integer resultCode) {
        this.resultCode = resultCode;
    }

    /** Activity.RESULT_OK when the user signed in, RESULT_CANCELED otherwise. */
    public Integer getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "FirebaseAuthUIAuthenticationResult{resultCode=" + resultCode + "}";
    }
}
