/*
 * Receives payment results tied to the game's order id: the SDK order id and extras on success,
 * message and code on failure, or cancellation.
 */
package com.valneza.sanguo.listener;

public interface OnPayListener {
    void onPaySuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onPayFailure(String cpOrderId, String message, String code);

    void onPayCancel(String cpOrderId);
}
