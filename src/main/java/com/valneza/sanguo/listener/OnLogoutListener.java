/*
 * Receives logout results: success, or failure reported with two strings.
 */
package com.valneza.sanguo.listener;

public interface OnLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailure(String code, String s);
}
