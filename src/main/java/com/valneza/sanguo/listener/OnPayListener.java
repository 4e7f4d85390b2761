package com.valneza.sanguo.listener;

/**
 * Payment outcome. All three callbacks pass order identifiers as strings.
 */
public interface OnPayListener {
    void onPaySuccess(String productid, String cp_order_id, String orderid);

    void onPayFailure(String productid, String s, String order_id);

    void onPayCancel(String order_id);
}
