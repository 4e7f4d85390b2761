package com.valneza.sanguo.listener;

/**
 * Login outcome: success with user id and token, failure, or cancel.
 */
public interface OnLoginListener {
    void onLoginSuccess(String username, String token);

    void onLoginFailure(String code, String s);

    void onLoginCancel();
}
