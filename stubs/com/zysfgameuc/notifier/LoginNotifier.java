/*
 * Stand-in for the channel SDK's LoginNotifier (com.zysfgameuc.notifier): the
 * methods the game implements.
 */
package com.zysfgameuc.notifier;

import com.zysfgameuc.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
