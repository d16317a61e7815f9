/*
 * Stand-in for the Unity engine's UnityPlayerActivity (com.unity3d.player): a plain activity that,
 * as the engine does, makes itself UnityPlayer.currentActivity when it is created. No engine runs.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
