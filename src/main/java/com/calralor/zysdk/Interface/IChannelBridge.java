/*
 * Defines what each channel implements so the game can call login, payment, reporting and exit
 * through one type, with Activity lifecycle events forwarded to it. Only login, pay and onCreate
 * must be implemented. Every other method defaults to doing nothing, so a channel overrides only
 * the hooks it needs.
 */
package com.calralor.zysdk.Interface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calralor.zysdk.entity.ZyOrderInfo;
import com.calralor.zysdk.entity.ZyReportInfo;

/**
 * 渠道桥接接口
 * 每个渠道需实现该接口，用于对接游戏SDK
 */
public interface IChannelBridge {
    void login(Activity activity, ZyLoginCallBack callback);

    default void switchAccount(ZyLoginCallBack back) {
        //默认空实现
    }

    default void loginError(){
    }

    /**
     * The payment outcome reaches the caller only through callback, because the method returns
     * nothing.
     */
    void pay(Activity activity, ZyOrderInfo orderinfo, ZyPayCallBack callback);

    /**
     * 上报数据
     */
    default void report(Activity activity, String type , ZyReportInfo reportData) {

    }

    void onCreate(Activity activity);

    default void onNewIntent(Activity activity, Intent intent) {
    }

    default void onStart(Activity activity) {
    }

    default void onRestart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    default void exit(Activity activity) {
    }

    default void logout() {
    }

    default void reportLogout() {}
}
