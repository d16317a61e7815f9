/*
 * Stand-in for the channel SDK's PayNotifier (com.zysfgameuc.notifier): the
 * methods the game implements.
 */
package com.zysfgameuc.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String msg, String extrasParams);
}
