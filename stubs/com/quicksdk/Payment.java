// Stand-in for QuickSDK (the channel sign-in and billing SDK, not served): no SDK is contacted.
// Billing stand-in: it keeps the last order and role and answers unpaid (onFailed), posted,
// unless a test's own call to setPaid(true) made it answer onSuccess.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;
    private boolean paid;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        this.orderInfo = orderInfo;
        this.gameRoleInfo = gameRoleInfo;
        boolean answerPaid = paid;
        Sdk.post(() -> {
            if (answerPaid) {
                QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
                        orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
            } else {
                QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "-1");
            }
        });
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
