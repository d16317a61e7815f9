/*
 * The start: with the backend stand-in running, launches the app from its launcher activity under
 * Robolectric, then plays a steps file (-Dcalls=FILE, default steps/sample.txt), one step a line:
 * a Unity call (Login, Pay <query>, Report <action> <query>, CallSdk <a> <b>, Analytics <a> <b>,
 * Logout, Exit, Back for the back key) or a person's step on the dialog on top (type <text>,
 * tap <button text>); blank lines and lines starting with # are skipped. After the launch and
 * after each step it prints what came back. Run it with: mvn -B test -Dtest=Start
 */
package com.example.zimailiang;

import android.view.KeyEvent;

import com.game.sdkshell.GameBaseActivity;
import com.game.sdkshell.GameUnityContext;
import com.unity3d.player.UnityPlayer;
import com.zysfgameuc.Sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.PlatformBackend;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private Host host;
    private final Map<String, Integer> seen = new HashMap<>();
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        host = new Host();
        System.out.println("== launch");
        host.launch();
        report();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "steps/sample.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("== " + line);
            step(line);
            host.settle();
            report();
        }
    }

    private void step(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = line.substring(words[0].length()).trim();
        GameBaseActivity game = (GameBaseActivity) UnityPlayer.currentActivity;
        switch (words[0]) {
            case "Login": GameUnityContext.Login(""); break;
            case "Pay": GameUnityContext.Pay(rest); break;
            case "Report": GameUnityContext.Report(words[1], words.length > 2 ? words[2] : ""); break;
            case "CallSdk": GameUnityContext.CallSdk(words[1], words.length > 2 ? words[2] : ""); break;
            case "Analytics": GameUnityContext.Analytics(words[1], words.length > 2 ? words[2] : ""); break;
            case "Logout": game.Logout(); break;
            case "Exit": game.Exit(); break;
            case "Back": host.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); break;
            case "type": host.type(rest); break;
            case "tap": host.tap(rest); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    private void report() {
        print("unity", UnityPlayer.TAG);
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast:   " + ShadowToast.getTextOfLatestToast());
        }
        String dialog = Host.dialogText();
        if (dialog != null) {
            System.out.println("  dialog:  " + dialog.replace("\n", " "));
        }
        System.out.println("  showing: " + host.current.getClass().getSimpleName()
                + (host.current.isFinishing() ? " (finishing)" : ""));
        print("channel", Sdk.TAG);
        print("backend", PlatformBackend.TAG);
        print("shell", "GameBaseActivity");
    }

    /** Prints the lines logged under tag since the last report. */
    private void print(String label, String tag) {
        List<String> lines = Host.logs(tag);
        for (String line : lines.subList(seen.getOrDefault(tag, 0), lines.size())) {
            System.out.printf("  %-8s %s%n", label + ":", line);
        }
        seen.put(tag, lines.size());
    }
}
