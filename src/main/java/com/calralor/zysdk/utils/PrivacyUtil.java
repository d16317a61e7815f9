/*
 * Privacy consent for channels that ask for it. The consent is kept in SharedPreferences; the
 * dialog is built in code, names the user agreement and the privacy policy as links, and can only
 * be closed by one of its two buttons: agreeing records consent, refusing records nothing.
 */
package com.calralor.zysdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.calralor.zysdk.Interface.ZyPrivacyCallBack;

/**
 * The only state is one boolean in private SharedPreferences, read again through prefs() on each
 * check.
 */
public class PrivacyUtil {

    private static final String PREFS_NAME = "zy_privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    public static boolean isPrivacyAgreed(Context context) {
        // Defaults to false, so a fresh install or cleared app data asks again.
        return prefs(context).getBoolean(KEY_AGREED, false);
    }

    /**
     * Shows a new dialog on every call, even while an earlier one is open, and never checks
     * isPrivacyAgreed itself, so callers decide when to ask.
     */
    public static void showPrivacyPolicyLayoutDialog(Activity activity, String userUrl, String privacyUrl,
                                                     ZyPrivacyCallBack callBack) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                "欢迎使用本游戏！请在使用前仔细阅读并同意以下协议：\n\n《用户协议》\n");
        // Each URL is shown as its own visible text and made clickable, so the reader sees where
        // the link leads.
        appendLink(text, userUrl);
        text.append("\n\n《隐私政策》\n");
        appendLink(text, privacyUrl);

        TextView content = new TextView(activity);
        // 20dp converted to pixels for the current screen, e.g. 40px at density 2.0; the bottom
        // stays unpadded because the buttons follow.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, activity.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, 0);
        content.setText(text);
        // Without LinkMovementMethod the URLSpans still render but taps on them do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // setCancelable(false) keeps back and outside taps from closing it.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setView(content)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply() writes to disk later but updates the in-memory value at once, so
                        // isPrivacyAgreed already returns true when onAgree runs.
                        prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
                        callBack.onAgree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is stored, so the next launch asks again.
                        callBack.onDisagree();
                    }
                })
                .show();
    }

    private static void appendLink(SpannableStringBuilder text, String url) {
        int start = text.length();
        text.append(url);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended right after the URL, the newlines and
        // the next heading, out of the link.
        text.setSpan(new URLSpan(url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
