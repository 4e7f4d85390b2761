/*
 * Receives the outcome of SDK initialisation: success, or failure with one string.
 */
package com.valneza.sanguo.listener;

public interface OnInitListener {
    void onSuccess();

    void onFailure(String s);
}
