/*
 * Test-only control of the channel stand-in: what a player would do in the channel's own screens
 * (switch account) and a payment answered as paid, which only tests may switch on.
 */
package com.zysfgameuc;

import android.app.Activity;

import com.zysfgameuc.entity.GameRoleInfo;
import com.zysfgameuc.entity.OrderInfo;
import com.zysfgameuc.entity.UserInfo;

public class ChannelControl {

    public static void switchAccount(UserInfo userInfo) {
        Platform.getInstance().switchAccountNotifier.onSuccess(userInfo);
    }

    /** Pays every order until unpaid() is called. */
    public static void paid() {
        Payment.instance = new Payment() {
            @Override
            public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
                Platform.getInstance().payNotifier.onSuccess("sdk-" + orderInfo.getCpOrderID(),
                        orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
            }
        };
    }

    public static void unpaid() {
        Payment.instance = new Payment();
    }
}
