/*
 * Stand-in for the channel SDK's Platform (com.zysfgameuc): it keeps the notifiers through which
 * Sdk, User and Payment report their results, and the orientation flag. The stand-in has no exit
 * dialog of its own.
 */
package com.zysfgameuc;

import android.util.Log;

import com.zysfgameuc.notifier.ExitNotifier;
import com.zysfgameuc.notifier.InitNotifier;
import com.zysfgameuc.notifier.LoginNotifier;
import com.zysfgameuc.notifier.LogoutNotifier;
import com.zysfgameuc.notifier.PayNotifier;
import com.zysfgameuc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform instance = new Platform();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return instance;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public void setIsLandScape(boolean landscape) {
        Log.i(Sdk.TAG, "setIsLandScape " + landscape);
    }

    public boolean isShowExitDialog() {
        return false;
    }
}
