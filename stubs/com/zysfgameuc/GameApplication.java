/*
 * Stand-in for the channel SDK's application class (com.zysfgameuc): a plain Application that
 * only logs its start. The channel SDK itself is not in this project.
 */
package com.zysfgameuc;

import android.app.Application;
import android.util.Log;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(Sdk.TAG, "application onCreate");
    }
}
