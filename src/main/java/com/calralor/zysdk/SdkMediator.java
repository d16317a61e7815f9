/*
 * Single point through which the game shell reaches the channel. The channel app registers its
 * IChannelBridge with setChannelImplementation before GameBaseActivity.onCreate, which then calls
 * onCreate here; every other call is forwarded unchanged to that channel.
 */
package com.calralor.zysdk;

import android.app.Activity;
import android.content.Intent;

import com.calralor.zysdk.Interface.IChannelBridge;
import com.calralor.zysdk.Interface.ZyLoginCallBack;
import com.calralor.zysdk.Interface.ZyPayCallBack;
import com.calralor.zysdk.entity.ZyOrderInfo;
import com.calralor.zysdk.entity.ZyReportInfo;

/**
 * 中介者：持有当前渠道实现并转发调用
 */
public class SdkMediator {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller gets
     * the same object and the same channel slot.
     */
    private static final SdkMediator instance = new SdkMediator();

    /**
     * Null until setChannelImplementation runs; every forwarding method below dereferences it
     * directly, so any call made before registration throws NullPointerException.
     */
    private IChannelBridge channel;    // 当前渠道实现

    private SdkMediator() {
    }

    public static SdkMediator getInstance() {
        return instance;
    }

    /**
     * A later call replaces the earlier channel, and from then on every forward goes to the new
     * one only.
     */
    public void setChannelImplementation(IChannelBridge channel) {
        this.channel = channel;
    }

    /**
     * Takes the same Activity that the lifecycle forwards later pass, so the channel can set
     * itself up against it before any of them arrive.
     */
    public void onCreate(Activity activity) {
        channel.onCreate(activity);
    }

    /**
     * The callback is handed over as is; when and on which thread it fires is decided by the
     * channel, not here.
     */
    public void login(Activity activity, ZyLoginCallBack callBack) {
        channel.login(activity, callBack);
    }

    public void pay(Activity activity, ZyOrderInfo orderInfo, ZyPayCallBack callBack) {
        channel.pay(activity, orderInfo, callBack);
    }

    public void report(Activity activity, String type, ZyReportInfo reportInfo) {
        channel.report(activity, type, reportInfo);
    }

    public void exit(Activity activity) {
        channel.exit(activity);
    }

    public void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    /**
     * No request code is filtered out, so every result the activity receives reaches the channel,
     * whichever code started it.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }
}
