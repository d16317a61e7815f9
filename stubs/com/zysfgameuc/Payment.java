/*
 * Stand-in for the channel SDK's payment service (com.zysfgameuc): it logs the order and the role,
 * takes no money and answers unpaid through the PayNotifier's onFailed.
 */
package com.zysfgameuc;

import android.app.Activity;
import android.util.Log;

import com.zysfgameuc.entity.GameRoleInfo;
import com.zysfgameuc.entity.OrderInfo;

public class Payment {
    static Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.i(Sdk.TAG, "pay " + orderInfo + " role " + roleInfo);
        Platform.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(),
                "unpaid: the channel stand-in takes no payment", orderInfo.getExtrasParams());
    }
}
