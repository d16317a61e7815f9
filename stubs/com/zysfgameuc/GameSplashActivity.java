/*
 * Stand-in for the channel SDK's splash screen (com.zysfgameuc): it shows a plain view in the
 * subclass's background colour and ends the splash at once, by posting onSplashStop to the main
 * looper. No channel artwork is shown.
 */
package com.zysfgameuc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class GameSplashActivity extends Activity {

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).post(this::onSplashStop);
    }
}
