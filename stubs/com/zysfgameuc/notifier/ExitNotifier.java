/*
 * Stand-in for the channel SDK's ExitNotifier (com.zysfgameuc.notifier): the
 * methods the game implements.
 */
package com.zysfgameuc.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
