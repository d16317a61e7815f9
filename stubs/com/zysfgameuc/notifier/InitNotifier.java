/*
 * Stand-in for the channel SDK's InitNotifier (com.zysfgameuc.notifier): the
 * methods the game implements.
 */
package com.zysfgameuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
