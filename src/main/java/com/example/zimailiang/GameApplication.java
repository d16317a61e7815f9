/*
 * Application subclass that adds only a debug log after the parent class's own onCreate has run.
 */
package com.example.zimailiang;

import android.util.Log;

public class GameApplication extends com.zysfgameuc.GameApplication {
    private static final String TAG = "GameApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }
}
