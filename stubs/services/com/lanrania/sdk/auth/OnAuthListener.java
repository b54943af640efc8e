// Stand-in for the ONE store SDK's sign-in listener (com.lanrania.sdk.auth.OnAuthListener).
package com.lanrania.sdk.auth;

public interface OnAuthListener {
    void onResponse(SignInResult signInResult);
}
