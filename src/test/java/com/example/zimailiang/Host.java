/*
 * Plays the hosts' part around the app under Robolectric, for the tests and the start: it runs
 * the backend stand-in, launches the app from its launcher activity, builds each activity that the
 * app starts, waits for the backend and the main looper, and reads what came back (messages to
 * Unity, the channel stand-in's log, the dialog on top) and does a person's taps on that dialog.
 */
package com.example.zimailiang;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdkshell.GameUnityContext;
import com.unity3d.player.UnityPlayer;
import com.zysfgameuc.Sdk;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.List;

import backend.PlatformBackend;

class Host {
    ActivityController<? extends Activity> controller;
    Activity current;

    Host() throws Exception {
        PlatformBackend.start();
    }

    /** Starts the launcher activity as Android does, and lets the app run until it rests. */
    Host launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        return this;
    }

    /** Launches and agrees to the privacy terms when asked, ending in the game activity. */
    MainActivity game() throws Exception {
        launch();
        if (dialog() != null) {
            tap("同意");
        }
        return (MainActivity) current;
    }

    private void show(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
    }

    /** Runs the main looper until no request to the backend is open and nothing is left to run. */
    void settle() throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
        long deadline = System.currentTimeMillis() + 20000;
        do {
            looper.poll(20);
            looper.idle();
            Intent next = current == null ? null : shadowOf(current).getNextStartedActivity();
            if (next != null) {
                show(next);
            }
        } while ((requestOpen() || !looper.isIdle()) && System.currentTimeMillis() < deadline);
    }

    private static boolean requestOpen() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && "HttpHelper".equals(t.getName()));
    }

    /** The dialog on top, or null when none is showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static List<View> views(Dialog dialog) {
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** Texts of the dialog on top: its plain texts, then its buttons in brackets. */
    static String dialogText() {
        Dialog dialog = dialog();
        if (dialog == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (View view : views(dialog)) {
            if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
                String item = ((TextView) view).getText().toString();
                text.append(text.length() > 0 ? " | " : "").append(view instanceof Button ? "[" + item + "]" : item);
            }
        }
        return text.toString();
    }

    void tap(String label) throws Exception {
        for (View view : views(dialog())) {
            if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no button " + label + " on " + dialogText());
    }

    void type(String text) {
        for (View view : views(dialog())) {
            if (view instanceof EditText) {
                ((EditText) view).setText(text);
                return;
            }
        }
        throw new AssertionError("no text field on " + dialogText());
    }

    /** Unity's Login, then signing in on the channel's dialog; returns Unity's LoginEvent. */
    JSONObject login(String account) throws Exception {
        GameUnityContext.Login("");
        settle();
        return signIn(account);
    }

    /** Signs in on the channel's dialog as account and returns Unity's LoginEvent. */
    JSONObject signIn(String account) throws Exception {
        type(account);
        tap("Sign in");
        return lastUnity("LoginEvent");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> channel() {
        return logs(Sdk.TAG);
    }

    static List<String> unity() {
        return logs(UnityPlayer.TAG);
    }

    /** The last message of that event sent to Unity, as its JSON, or null. */
    static JSONObject lastUnity(String eventId) throws Exception {
        JSONObject last = null;
        for (String message : unity()) {
            JSONObject json = new JSONObject(message.substring(message.indexOf(' ') + 1));
            if (eventId.equals(json.getString("eventId"))) {
                last = json;
            }
        }
        return last;
    }
}
