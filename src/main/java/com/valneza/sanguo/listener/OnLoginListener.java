/*
 * Receives login results: user id and token on success, failure strings, or cancellation.
 */
package com.valneza.sanguo.listener;

public interface OnLoginListener {
    void onLoginSuccess(String uid, String token);

    void onLoginFailure(String code, String s);

    void onLoginCancel();
}
