/*
 * Hosts the game activity and plugs a channel bridge into SdkMediator, turning the bridge's login,
 * pay, report, logout, exit and lifecycle calls into calls on the channel Sdk, User, Payment and
 * Platform singletons. SdkService.onCreate(Activity) has to run first, because it loads the
 * string-resource configuration and registers the notifiers that carry the SDK's results back.
 * Login goes from init to the login notifier, then to a server check through ApiService, and ends
 * at the stored ZyLoginCallBack. Payment goes from ApiService.createOrder to Payment.pay, and the
 * pay notifier then reports to the stored ZyPayCallBack. The logout flag, the two stored callbacks
 * and the captured activity are the state these paths share.
 */
package com.example.zimailiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.sdkshell.GameBaseActivity;
import com.calralor.zysdk.Interface.IChannelBridge;
import com.calralor.zysdk.Interface.ZyLoginCallBack;
import com.calralor.zysdk.Interface.ZyPayCallBack;
import com.calralor.zysdk.SdkMediator;
import com.calralor.zysdk.entity.CreateOrderRes;
import com.calralor.zysdk.entity.ZyOrderInfo;
import com.calralor.zysdk.entity.ZyReportInfo;
import com.calralor.zysdk.entity.ZyUserInfo;
import com.calralor.zysdk.utils.ApiService;
import com.zysfgameuc.Payment;
import com.zysfgameuc.Platform;
import com.zysfgameuc.Sdk;
import com.zysfgameuc.User;
import com.zysfgameuc.entity.GameRoleInfo;
import com.zysfgameuc.entity.OrderInfo;
import com.zysfgameuc.entity.UserInfo;
import com.zysfgameuc.notifier.ExitNotifier;
import com.zysfgameuc.notifier.InitNotifier;
import com.zysfgameuc.notifier.LoginNotifier;
import com.zysfgameuc.notifier.LogoutNotifier;
import com.zysfgameuc.notifier.PayNotifier;
import com.zysfgameuc.notifier.SwitchAccountNotifier;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends GameBaseActivity {
    static final String TAG = "MainActivity";
    /**
     * Set to this only after super.onCreate. SdkService keeps its own field with the same name,
     * and only showErrorDialogAndRestart reads this outer one.
     */
    Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 在 super.onCreate 之前注册渠道实现
        SdkMediator.getInstance().setChannelImplementation(new SdkService());

        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so the outer field is still null while the parent's
        // onCreate runs.
        mActivity = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling does not run
        // and the inherited Exit() is called instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.w(TAG, "onKeyDown: KEYCODE_BACK -> Exit");
            Exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Channel implementation registered with SdkMediator. As a non-static inner class it can reach
     * the outer activity. Its configuration fields and its own mActivity stay null until
     * loadConfig runs during onCreate(Activity).
     */
    public class SdkService implements IChannelBridge {

        static final String TAG = "SdkService";
        // QuickSDK product_code / product_key，从字符串资源读取
        private String productCode;
        /**
         * Passed with productCode to Sdk.init on the first login and again on every init retry
         * from the init notifier.
         */
        private String productKey;
        // 当前渠道平台与 app-id（用于拼接后端接口路径）
        static final String MY_PLATFORM = "quickna";
        /**
         * Joined with MY_PLATFORM into the path "quickna/1004", which both ApiService.checkLogin
         * and ApiService.createOrder receive.
         */
        static final String MY_APP_ID = "1004";
        /**
         * Set to true on the UI thread after a logout success or a switch with no user. login()
         * reads it to call User.login directly instead of Sdk.init, and then clears it.
         */
        private boolean logout = false; // 是否主动退出
        private boolean isLandscape;    // 是否横屏，从字符串资源读取
        /**
         * Also empty when the resource is missing, and an empty value likewise leaves the order's
         * callback URL unset.
         */
        private String zyCallbackUrl;   // 兆游回调地址，"0" 表示走渠道默认
        private Activity mActivity;
        /**
         * Replaced on each login(). The login notifier, checkLogin and the retry dialog all report
         * to whichever callback was stored last.
         */
        private ZyLoginCallBack mZyLoginCallBack;
        /**
         * Replaced on each pay(). The pay notifier reports every outcome to whichever callback the
         * latest pay() stored.
         */
        private ZyPayCallBack mZyPayCallBack;

        SdkService() {}

        /**
         * 从字符串资源读取渠道配置。
         */
        private void loadConfig(Activity activity) {
            // Stored here because the notifiers, the login dialog and logout() all use this
            // activity rather than a parameter.
            this.mActivity = activity;
            this.productCode = readString(activity, "product_code");
            this.productKey = readString(activity, "product_key");
            // Only the exact string "1" selects landscape. A missing resource reads as "" and
            // gives not-landscape.
            this.isLandscape = "1".equals(readString(activity, "zy_app_orientation"));
            this.zyCallbackUrl = readString(activity, "zy_callback_url");
        }

        private String readString(Activity activity, String name) {
            // getIdentifier returns 0 when the package has no string resource of that name, and ""
            // is then returned instead of throwing, so every value loadConfig stores is non-null.
            int resId = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
            return resId != 0 ? activity.getString(resId) : "";
        }

        // 登录校验请求的参数名
        static final String LOGIN_QUERY_KEY_NOICE = "noice";
        static final String LOGIN_QUERY_KEY_ACCOUNT_ID = "uid";
        static final String LOGIN_QUERY_KEY_TOKEN = "token";
        static final String LOGIN_QUERY_KEY_APP_ID = "app_id";

        /// 注册 QuickSDK 的初始化、登录、登出、切换账号、支付、退出回调
        private void initQkNotifiers() {
            // Registered in onCreate, ahead of any login, so the init notifier is in place when
            // the first Sdk.init reports back.
            Platform.getInstance().setInitNotifier(new InitNotifier() {
                @Override
                public void onSuccess() {
                    Log.w(TAG, "QuickSDK init onSuccess");
                    // Init success starts the first login, and the user result then arrives at the
                    // login notifier below.
                    mActivity.runOnUiThread(() -> User.getInstance().login(mActivity));
                }
                @Override
                public void onFailed(String code, String msg) {
                    Log.e(TAG, "QuickSDK init onFailed: " + code + " | " + msg);
                    // Retries with no limit: each failure schedules another init with the same
                    // productCode and productKey.
                    mActivity.runOnUiThread(() -> {
                        // 初始化失败需重新执行一次初始化动作
                        Sdk.getInstance().init(mActivity, productCode, productKey);
                    });
                }
            })
            .setLoginNotifier(new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    Log.w(TAG, "QuickSDK login onSuccess");
                    // A null user ends the attempt with a failure and shows no retry dialog.
                    if (userInfo == null) {
                        // 防御性处理
                        if (mZyLoginCallBack != null) {
                            mZyLoginCallBack.onFailure("QuickSDK 登录返回空用户信息");
                        }
                        return;
                    }
                    // The uid and token are sent to the game server for checking before the game
                    // callback hears of the user; see checkLogin.
                    checkLogin(userInfo.getUID(), userInfo.getToken());
                }
                @Override
                public void onCancel() {
                    Log.w(TAG, "QuickSDK login onCancel");
                    // Cancel and failure both open the retry dialog, and the game callback hears
                    // of a failure only if the user then picks cancel there.
                    showLoginDialog("用户取消登录");
                }
                @Override
                public void onFailed(String code, String msg) {
                    Log.e(TAG, "QuickSDK login onFailed: " + code + " | " + msg);
                    showLoginDialog("登录失败：" + code);
                }
            })
            .setLogoutNotifier(new LogoutNotifier() {
                @Override
                public void onSuccess() {
                    Log.w(TAG, "QuickSDK logout onSuccess");
                    // On the UI thread the base activity's Logout() runs first, then the flag
                    // makes the next login() skip init.
                    mActivity.runOnUiThread(() -> {
                        ((GameBaseActivity) mActivity).Logout();
                        logout = true;
                    });
                }
                @Override
                public void onFailed(String code, String msg) {
                    Log.e(TAG, "QuickSDK logout onFailed: " + code + " | " + msg);
                }
            })
            .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    Log.w(TAG, "QuickSDK switchAccount onSuccess");
                    // A switch that returns a user goes through the same server check as a fresh
                    // login.
                    if (userInfo != null) {
                        checkLogin(userInfo.getUID(), userInfo.getToken());
                    } else {
                        // 没有用户信息时按登出处理，复用主动 logout 逻辑通知游戏清空用户态
                        mActivity.runOnUiThread(() -> {
                            ((GameBaseActivity) mActivity).Logout();
                            logout = true;
                        });
                    }
                }
                @Override
                public void onFailed(String code, String msg) {
                    Log.e(TAG, "QuickSDK switchAccount onFailed: " + code + " | " + msg);
                }
                @Override
                public void onCancel() {
                    Log.w(TAG, "QuickSDK switchAccount onCancel");
                }
            })
            .setPayNotifier(new PayNotifier() {
                @Override
                public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                    Log.w(TAG, "QuickSDK pay onSuccess sdkOrderID=" + sdkOrderId + " cpOrderID=" + cpOrderId);
                    // Hands back cpOrderId, which pay() set to the server's order_id. sdkOrderId
                    // and extrasParams are only logged.
                    if (mZyPayCallBack != null) mZyPayCallBack.onSuccess(cpOrderId);
                }
                @Override
                public void onCancel(String cpOrderId) {
                    Log.w(TAG, "QuickSDK pay onCancel cpOrderID=" + cpOrderId);
                    // A cancel reaches the game as a failure with a fixed message, and the
                    // cpOrderId is only logged.
                    if (mZyPayCallBack != null) mZyPayCallBack.onFailure("用户取消支付");
                }
                @Override
                public void onFailed(String cpOrderId, String msg, String extrasParams) {
                    Log.e(TAG, "QuickSDK pay onFailed cpOrderID=" + cpOrderId + " msg=" + msg + " | " + extrasParams);
                    if (mZyPayCallBack != null) mZyPayCallBack.onFailure(msg);
                }
            })
            .setExitNotifier(new ExitNotifier() {
                @Override
                public void onSuccess() {
                    Log.w(TAG, "QuickSDK exit onSuccess");
                    // The activity is finished and the process is ended, so no exit callback
                    // reaches the game.
                    mActivity.finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                @Override
                public void onFailed(String code, String msg) {
                    Log.e(TAG, "QuickSDK exit onFailed: " + code + " | " + msg);
                }
            });
        }

        /**
         * 调兆游接口校验登录态，成功后通过 mZyLoginCallBack 回传 ZyUserInfo。
         */
        private void checkLogin(String uid, String token) {
            // Seconds since the epoch, sent under the noice key; for example 12345678 ms becomes
            // "12345".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            // Map.of throws NullPointerException for null values, so uid and token must be
            // non-null here.
            ApiService.checkLogin(
                    MY_PLATFORM + "/" + MY_APP_ID,
                    Map.of(
                            LOGIN_QUERY_KEY_NOICE, timestamp,
                            LOGIN_QUERY_KEY_ACCOUNT_ID, uid,
                            LOGIN_QUERY_KEY_TOKEN, token
                    ),
                    new ApiService.CheckLoginCallback() {
                        @Override
                        public void onSuccess(ZyUserInfo userInfo) {
                            // Success goes only to the game callback and shows no dialog.
                            if (mZyLoginCallBack != null) {
                                mZyLoginCallBack.onSuccess(userInfo);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A failed check opens the retry dialog with the exception message.
                            // Its login button restarts the channel login, which leads back here
                            // through the login notifier.
                            showLoginDialog("登录失败：" + e.getMessage());
                        }
                    }
            );
        }

        /**
         * 创建SDK
         */
        @Override
        public void onCreate(Activity activity) {
            // Order matters: the config must load before setIsLandScape reads isLandscape, and the
            // notifiers must be registered before the first login triggers Sdk.init.
            loadConfig(activity);
            Platform.getInstance().setIsLandScape(isLandscape);
            initQkNotifiers();
            Sdk.getInstance().onCreate(activity);
        }

        /**
         * 开始登录
         * <p>
         * 首次登录先 init（异步返回），登录请求由 InitNotifier.onSuccess 自动触发，
         * 初始化失败时由 InitNotifier.onFailed 重新初始化。登出后再次登录直接调 User.login。
         */
        @Override
        public void login(Activity activity, ZyLoginCallBack callBack) {
            // A null callback throws here, before any SDK call is made.
            mZyLoginCallBack = Objects.requireNonNull(callBack);
            Log.w(TAG, "login: Sdk.init(...) 触发 QuickSDK 初始化，由 InitNotifier 自动调 User.login");
            // logout is true only after a logout success or a switch with no user. In every other
            // case each login() goes through Sdk.init again.
            if (logout) {
                // 已经初始化过了，不需要再调用init
                User.getInstance().login(activity);
                this.logout = false;
            }else {
                // 该函数是异步执行，初始化是否成功通过 Platform.getInstance().setInitNotifier(...) 注册的回调得知
                Sdk.getInstance().init(activity, productCode, productKey);
            }
        }

        /**
         * 退出SDK
         */
        @Override
        public void exit(Activity activity) {
            // If the platform shows its own exit dialog, the SDK handles the exit, and on success
            // the exit notifier ends the process. Otherwise a local confirm dialog is shown.
            if (Platform.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(activity);
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming finishes the activity and ends the process. The
                                // negative button has a null listener, so it only dismisses the
                                // dialog.
                                activity.finish();
                                System.exit(0);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        }

        /**
         * 支付
         */
        @Override
        public void pay(final Activity activity, final ZyOrderInfo zyOrderInfo, ZyPayCallBack zyPayCallBack) {
            // Stored before the order request so the pay notifier can reach it. The failure branch
            // below uses the parameter directly.
            this.mZyPayCallBack = zyPayCallBack; // 保存支付回调

            // The order is created first, and the channel payment screen opens only after the
            // server returns an order_id.
            ApiService.createOrder(
                    MY_PLATFORM + "/" + MY_APP_ID,
                    zyOrderInfo,
                    new ApiService.CreateOrderCallback() {
                        @Override
                        public void onSuccess(CreateOrderRes orderRes) {
                            // 创建订单成功，拿到 order_id，下一步调起 QuickSDK 支付
                            String orderId = orderRes.order_id;
                            Log.d(TAG, "createOrder success, order_id=" + orderId);

                            // The server order_id becomes the channel cpOrderId and is also put in
                            // the extras, so the pay notifier can hand it back to the game.
                            final OrderInfo orderInfo = buildQuickOrderInfo(orderId, zyOrderInfo);
                            final GameRoleInfo gameRoleInfo = buildQuickRoleInfo(zyOrderInfo);

                            // 切回 UI 线程再调起 QuickSDK 支付界面
                            activity.runOnUiThread(() -> {
                                Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
                            });
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, "pay createOrder error", e);
                            showToast(activity, "获取订单失败,请重试");
                            // The game gets a fixed message, and the exception text goes only to
                            // the log.
                            if (zyPayCallBack != null) zyPayCallBack.onFailure("支付参数错误");
                        }
                    }
            );
        }

        /**
         * 把兆游 ZyOrderInfo + 服务端返回的 cpOrderId 封装成 QuickSDK OrderInfo。
         * <p>
         * 注意：
         * - 金额单位是"元"（兆游 amount 单位是"分"，需要 ÷100）
         * - GoodsID 取金额的整数部分，最小为 1
         */
        private OrderInfo buildQuickOrderInfo(String cpOrderId, ZyOrderInfo zyOrderInfo) {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(cpOrderId);
            orderInfo.setGoodsName(zyOrderInfo.getGoods_name());
            orderInfo.setCount(1);

            // 兆游 amount 单位"分"，QuickSDK 单位"元" -> 除以 100
            // count == 1 时，price = amount（两者相同）
            BigDecimal price = new BigDecimal(zyOrderInfo.getAmount())
                    .divide(new BigDecimal("100"));
            // Dividing any BigDecimal by 100 always terminates, so divide needs no rounding mode.
            // For example, amount 648 gives 6.48 for both amount and price.
            orderInfo.setAmount(price.doubleValue());
            orderInfo.setPrice(price.doubleValue());
            String GoodsID;
            DecimalFormat decimalFormat = new DecimalFormat("0");
            // The int cast truncates toward zero and anything under 1 becomes 1: 6.48 gives "6",
            // 0.5 gives "1" and 100 gives "100".
            GoodsID = decimalFormat.format ((int) price.doubleValue() < 1? 1L : (int) price.doubleValue());
            orderInfo.setGoodsDesc(zyOrderInfo.getGoods_name());
            orderInfo.setGoodsID(GoodsID);
            orderInfo.setExtrasParams(cpOrderId);
            // 兆游回调地址覆盖：只有当 zy_callback_url 配置为非 "0" 且非空时才覆盖
            // 值为 "0" 时走渠道默认的回调地址
            if (!"0".equals(zyCallbackUrl) && !zyCallbackUrl.isEmpty()) {
                orderInfo.setCallbackUrl(zyCallbackUrl);
            }
            return orderInfo;
        }

        /**
         * 把兆游 ZyOrderInfo 里的角色信息封装成 QuickSDK GameRoleInfo。
         */
        private GameRoleInfo buildQuickRoleInfo(ZyOrderInfo zyOrderInfo) {
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(zyOrderInfo.getSrvid());
            roleInfo.setServerName(zyOrderInfo.getSrvidname());
            roleInfo.setGameRoleName(zyOrderInfo.getRolename());
            roleInfo.setGameRoleID(zyOrderInfo.getRoleid());
            roleInfo.setGameUserLevel(zyOrderInfo.getRolelevel());
            // 兆游 ZyOrderInfo 不带 vip / 余额 / 工会 等字段，这里填默认占位值
            roleInfo.setVipLevel("0");
            roleInfo.setGameBalance("0");
            roleInfo.setPartyName("");
            // No creation time is taken from the order, so the current time in seconds is sent.
            roleInfo.setRoleCreateTime("" + System.currentTimeMillis() / 1000L);
            return roleInfo;
        }

        /**
         * 角色信息上报，统一转到 QuickSDK 的 setGameRoleInfo(info, isCreateRole)。
         * 类型 "1" 视为创建角色，"2" / "3" 为其他上报，其余类型不处理。
         */
        @Override
        public void report(final Activity activity, String type, ZyReportInfo zyReportInfo) {
            boolean isCreateRole;
            // A switch on a null String throws NullPointerException. Unknown types are logged and
            // dropped without calling the SDK.
            switch (type) {
                case "1":
                    isCreateRole = true;
                    break;

                case "2":
                case "3":
                    isCreateRole = false;
                    break;

                default:
                    Log.e(TAG, "上报类型错误: " + type);
                    return;
            }

            // The role info is built on the calling thread, and only the SDK call moves to the UI
            // thread.
            final GameRoleInfo roleInfo = buildQuickRoleInfoFromReport(zyReportInfo);
            Log.d(TAG, "report type=" + type + " isCreateRole=" + isCreateRole + ", info=" + zyReportInfo);
            final boolean isCreate = isCreateRole;
            // 在 UI 线程调用 setGameRoleInfo
            activity.runOnUiThread(() -> User.getInstance().setGameRoleInfo(activity, roleInfo, isCreate));
        }

        /**
         * 把兆游 ZyReportInfo 封装成 QuickSDK GameRoleInfo。
         * 缺少的字段填默认占位值。
         */
        private GameRoleInfo buildQuickRoleInfoFromReport(ZyReportInfo zyReportInfo) {
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(zyReportInfo.getSrvid());
            roleInfo.setServerName(zyReportInfo.getSrvidname());
            roleInfo.setGameRoleName(zyReportInfo.getRolename());
            roleInfo.setGameRoleID(zyReportInfo.getRoleid());
            roleInfo.setGameUserLevel(zyReportInfo.getRolelevel());
            // Unlike the pay path, which always sends "0", the VIP level here comes from the
            // report.
            roleInfo.setVipLevel(zyReportInfo.getVip());
            roleInfo.setGameBalance("0");
            roleInfo.setPartyName("无");
            roleInfo.setPartyId("-1");
            roleInfo.setGameRoleGender("无");
            roleInfo.setGameRolePower(zyReportInfo.getPower());
            roleInfo.setPartyRoleId("无");
            roleInfo.setPartyRoleName("无");
            roleInfo.setProfessionId("-1");
            roleInfo.setProfession("无");
            roleInfo.setFriendlist("无");

            String createTime = zyReportInfo.getCreateroletime();
            if (createTime == null || createTime.isEmpty()) {
                // 如果游戏侧未提供，使用当前时间戳作为兜底
                createTime = "" + System.currentTimeMillis() / 1000L;
            }
            roleInfo.setRoleCreateTime(createTime);

            return roleInfo;
        }

        /**
         * 登出
         */
        @Override
        public void logout() {
            // Uses the activity stored by onCreate(Activity). Success comes back through the
            // logout notifier, which calls Logout() and sets the logout flag.
            User.getInstance().logout(mActivity);
        }

        /**
         * These lifecycle methods pass each host activity callback straight to the channel Sdk
         * singleton.
         */
        @Override
        public void onStart(Activity activity) {
            Sdk.getInstance().onStart(activity);
        }

        @Override
        public void onRestart(Activity activity) {
            Sdk.getInstance().onRestart(activity);
        }

        @Override
        public void onResume(Activity activity) {
            Sdk.getInstance().onResume(activity);
        }

        @Override
        public void onPause(Activity activity) {
            Sdk.getInstance().onPause(activity);
        }


        @Override
        public void onStop(Activity activity) {
            Sdk.getInstance().onStop(activity);
        }

        @Override
        public void onDestroy(Activity activity) {
            Sdk.getInstance().onDestroy(activity);
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            // Sdk.onNewIntent takes only the intent.
            Sdk.getInstance().onNewIntent(intent);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }

        /**
         * 显示登录确认对话框
         * <p>
         * 当登录失败或用户取消登录时，显示一个确认对话框，用户可重新登录，取消则回调登录失败。
         */
        public void showLoginDialog(final String message) {
            // Posted to the UI thread because it is reached from SDK notifiers and ApiService
            // callbacks. Login reruns User.login, whose result returns to the login notifier,
            // while cancel ends the attempt with this same message.
            mActivity.runOnUiThread(() -> ZyLoginDialog.show(
                    mActivity,
                    message,
                    () -> User.getInstance().login(mActivity),
                    () -> {
                        if (mZyLoginCallBack != null) {
                            mZyLoginCallBack.onFailure(message);
                        }
                    }
            ));
        }

        /**
         * 显示错误对话框，点击确认后按需重启应用
         */
        public void showErrorDialogAndRestart(String message, boolean restartApp) {
            // Not cancelable, so only the confirm button closes it.
            new AlertDialog.Builder(MainActivity.this.mActivity)
                    .setTitle("错误")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without a restart, the button only closes the dialog.
                            if (!restartApp) {
                                return;
                            }
                            // 重启应用（重新启动并结束当前进程）
                            Intent intent = MainActivity.this.mActivity.getPackageManager().getLaunchIntentForPackage(MainActivity.this.mActivity.getPackageName());
                            // With no launch intent for the package, nothing is restarted and the
                            // process keeps running.
                            if (intent == null) {
                                return;
                            }
                            // CLEAR_TASK together with NEW_TASK starts the launch activity in a
                            // fresh task with the old one cleared, and then this activity finishes
                            // and the process exits.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.mActivity.startActivity(intent);
                            MainActivity.this.mActivity.finish();
                            System.exit(0);
                        }
                    })
                    .show();
        }

        protected void showToast(final Activity activity, final String message) {
            // A null activity drops the toast without any error.
            if (activity == null) {
                return;
            }

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
