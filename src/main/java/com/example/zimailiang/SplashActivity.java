/*
 * Gates entry to the game behind an optional privacy consent step once the splash finishes. Its
 * settings come from string resources looked up by name, and PrivacyUtil decides whether consent
 * was already given. Consent leads to MainActivity, and refusal ends the process.
 */
package com.example.zimailiang;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.calralor.zysdk.Interface.ZyPrivacyCallBack;
import com.calralor.zysdk.utils.PrivacyUtil;
import com.zysfgameuc.GameSplashActivity;

/**
 * 启动页
 * <p>
 * 流程：
 * 闪屏结束后 {@code onSplashStop()} 进入分支：
 * 1. 默认：直接进游戏
 * 2. 字符串资源 isShowYinsi == "1"：先检查本地是否已同意，
 * 未同意则调 {@link PrivacyUtil#showPrivacyPolicyLayoutDialog} 展示，用户同意后进游戏，拒绝则退出
 */
public class SplashActivity extends GameSplashActivity {
    private static final String TAG = "SplashActivity";

    @Override
    public void onSplashStop() {
        // Runs when the parent class signals the end of the splash, and in every case leads either
        // to the dialog or straight into the game.
        if (shouldShowPrivacyDialog()) {
            showPrivacyDialog();
        } else {
            jumpToGame();
        }
    }

    /**
     * 是否需要走隐私协议流程：
     * - 渠道包写了 isShowYinsi = 1 才生效（其它渠道自动跳过）
     * - 本地没记录过同意，才需要弹一次
     */
    private boolean shouldShowPrivacyDialog() {
        // A missing resource (id 0) turns off the consent step entirely.
        int resId = getResources().getIdentifier("isShowYinsi", "string", getPackageName());
        if (resId == 0) {
            return false;
        }
        String isShowYinsi = getString(resId);
        if (!"1".equals(isShowYinsi)) {
            return false;
        }
        // Once PrivacyUtil reports agreement, the dialog is skipped on later launches.
        return !PrivacyUtil.isPrivacyAgreed(this);
    }

    private void showPrivacyDialog() {
        // A missing URL resource is passed to the dialog as "".
        String userUrl = readStringRes("yonghu_privacy_url");
        String privacyUrl = readStringRes("privacy_url");
        PrivacyUtil.showPrivacyPolicyLayoutDialog(this, userUrl, privacyUrl, new ZyPrivacyCallBack() {
            @Override
            public void onAgree() {
                // 切回 UI 线程跳 MainActivity
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jumpToGame();
                    }
                });
            }

            @Override
            public void onDisagree() {
                // Refusing ends the process without ever opening MainActivity.
                exitGame();
            }
        });
    }

    private void jumpToGame() {
        Log.d(TAG, "jumpToGame: start MainActivity");
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the splash keeps it off the back stack, so pressing back in MainActivity does
        // not come back here.
        finish();
    }

    private void exitGame() {
        Log.w(TAG, "exitGame: user disagreed privacy policy");
        finish();
        // Ends the process right after finishing, so nothing else from the app keeps running.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private String readStringRes(String name) {
        int resId = getResources().getIdentifier(name, "string", getPackageName());
        return resId != 0 ? getString(resId) : "";
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
