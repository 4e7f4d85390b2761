/*
 * Receives the result of an exit request: success, or failure with two strings.
 */
package com.valneza.sanguo.listener;

public interface OnExitListener {
    void onSuccess();

    void onFailure(String code, String s);
}
