/*
 * Builds a modal two-button prompt entirely in code, and each button dismisses the dialog before
 * calling a listener supplied by the caller. The static show wraps two Runnables as the listener
 * interfaces and displays the dialog. MainActivity uses it to offer either a login retry or a
 * cancel.
 */
package com.example.zimailiang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 兆游自绘登录提示对话框。
 * - 纯代码构造，无外部资源依赖
 */
public class ZyLoginDialog extends Dialog {

    /**
     * Set once in the constructor and read when onCreate builds the layout, which happens when the
     * dialog is first shown.
     */
    private final String mMessage;
    private final OnLoginClickListener mLoginListener;
    /**
     * May be null, in which case the cancel button only dismisses the dialog.
     */
    private final OnCancelClickListener mCancelListener;

    /**
     * Single-method interfaces, so show can pass method references for them.
     */
    public interface OnLoginClickListener {
        void onLoginClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public ZyLoginDialog(Context context, String message,
                         OnLoginClickListener loginListener,
                         OnCancelClickListener cancelListener) {
        super(context);
        mMessage = message;
        mLoginListener = loginListener;
        mCancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do nothing, so the user can close the dialog only
        // through one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Context ctx = getContext();
        // Converted to pixels by dp; at density 2.0, 20 dp gives 40 px.
        int dp20 = dp(ctx, 20);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(dp20, dp20, dp20, dp20);
        root.setBackgroundColor(Color.WHITE);

        // 标题
        TextView title = new TextView(ctx);
        title.setText("登录提示");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, dp(ctx, 12));
        root.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 消息
        TextView message = new TextView(ctx);
        message.setText(mMessage);
        message.setTextColor(Color.parseColor("#666666"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        // Adds 3 dp of extra space between lines, with a line-height multiplier of 1.
        message.setLineSpacing(dp(ctx, 3), 1f);
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        msgLp.bottomMargin = dp(ctx, 20);
        root.addView(message, msgLp);

        // 按钮横排
        LinearLayout buttonRow = new LinearLayout(ctx);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        // The row fills the width and is 44 dp tall, and both buttons fill its height.
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(ctx, 44));

        Button loginBtn = new Button(ctx);
        loginBtn.setText("登录");
        loginBtn.setTextColor(Color.WHITE);
        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        loginBtn.setBackgroundColor(Color.parseColor("#4A90D2"));
        // Width 0 with weight 1 on both buttons splits the row width evenly after the login
        // button's 10 dp right margin.
        LinearLayout.LayoutParams loginLp = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        loginLp.rightMargin = dp(ctx, 10);
        buttonRow.addView(loginBtn, loginLp);

        Button cancelBtn = new Button(ctx);
        cancelBtn.setText("取消");
        cancelBtn.setTextColor(Color.parseColor("#333333"));
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancelBtn.setBackgroundColor(Color.parseColor("#EEEEEE"));
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        buttonRow.addView(cancelBtn, cancelLp);

        root.addView(buttonRow, rowLp);

        setContentView(root);

        loginBtn.setOnClickListener(v -> {
            // The dialog closes before the listener runs, and a null listener just closes it.
            dismiss();
            if (mLoginListener != null) mLoginListener.onLoginClick();
        });

        cancelBtn.setOnClickListener(v -> {
            dismiss();
            if (mCancelListener != null) mCancelListener.onCancelClick();
        });
    }

    /**
     * applyDimension multiplies by the display density and the int cast truncates: 3 dp at density
     * 1.5 gives 4.5, returned as 4.
     */
    private static int dp(Context ctx, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    /**
     * 以 Runnable 形式传入回调并显示对话框。
     */
    public static void show(Activity activity, String message, Runnable onLoginClick, Runnable onCancelClick) {
        // onLoginClick must not be null, because a method reference on a null receiver throws
        // NullPointerException when it is created. A null onCancelClick becomes a null listener,
        // which the cancel button skips.
        ZyLoginDialog dialog = new ZyLoginDialog(
                activity, message,
                onLoginClick::run,
                onCancelClick != null ? onCancelClick::run : null
        );
        dialog.show();
    }
}
