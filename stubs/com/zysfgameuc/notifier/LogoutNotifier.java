/*
 * Stand-in for the channel SDK's LogoutNotifier (com.zysfgameuc.notifier): the
 * methods the game implements.
 */
package com.zysfgameuc.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
