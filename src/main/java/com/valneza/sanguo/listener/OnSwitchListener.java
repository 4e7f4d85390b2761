/*
 * Receives account-switch results: new user id and token, failure strings, or cancellation.
 */
package com.valneza.sanguo.listener;

public interface OnSwitchListener {
    void onSwitchSuccess(String uid, String token);

    void onSwitchFailure(String code, String s);

    void onSwitchCancel();
}
