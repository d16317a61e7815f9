/*
 * Stand-in for the channel SDK's account service (com.zysfgameuc): login shows a plain sign-in
 * dialog with one account field. A non-empty account signs in as that UID with a fresh random
 * token, an empty one fails, Cancel cancels. logout succeeds, and role reports are only logged.
 */
package com.zysfgameuc;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.zysfgameuc.entity.GameRoleInfo;
import com.zysfgameuc.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Log.i(Sdk.TAG, "login");
        EditText account = new EditText(activity);
        account.setHint("Account");
        new AlertDialog.Builder(activity)
                .setTitle("Channel sign-in")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("Sign in", (dialog, which) -> {
                    String uid = account.getText().toString().trim();
                    if (uid.isEmpty()) {
                        Platform.getInstance().loginNotifier.onFailed("-1", "account is empty");
                    } else {
                        Platform.getInstance().loginNotifier.onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> Platform.getInstance().loginNotifier.onCancel())
                .show();
    }

    public void logout(Activity activity) {
        Log.i(Sdk.TAG, "logout");
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo isCreateRole=" + isCreateRole + " " + roleInfo);
    }
}
