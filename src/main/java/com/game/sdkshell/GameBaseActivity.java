/*
 * Unity activity that bridges the game to SdkMediator. Unity calls Login, Pay, Report, Logout and
 * Exit with query-string parameters; these build SDK entity objects and call the mediator. Results
 * return to Unity as JSON events through GameUnityContext.SendMessageToUnity on the UI thread. The
 * openId saved by a successful login is shared state that Pay later copies into every order. Each
 * lifecycle callback runs the superclass first and then forwards the same event to the mediator,
 * which is obtained in onCreate, so onCreate must run before any other method here.
 */
package com.game.sdkshell;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.game.sdkshell.context.GameContext;
import com.game.sdkshell.util.StringUtil;
import com.unity3d.player.UnityPlayerActivity;
import com.calralor.zysdk.Interface.ZyLoginCallBack;
import com.calralor.zysdk.Interface.ZyPayCallBack;
import com.calralor.zysdk.SdkMediator;
import com.calralor.zysdk.entity.ZyOrderInfo;
import com.calralor.zysdk.entity.ZyReportInfo;
import com.calralor.zysdk.entity.ZyUserInfo;

import java.util.Map;
import java.util.Objects;

public class GameBaseActivity extends UnityPlayerActivity {

    private static final String TAG = "GameBaseActivity";

    /**
     * Null until a login succeeds; Pay sends whatever value it holds at that moment, so a payment
     * before login carries a null openId.
     */
    private String openId;           // 登录 openid

    private SdkMediator mediator;    // 中介者

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate; the asset loading it triggers goes through
        // UnityPlayer.currentActivity rather than the activity passed in.
        GameContext.onCreate(this, savedInstanceState);  // 初始化上下文
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮

        // Obtained after the config assets are loaded; every SDK call and lifecycle forward below
        // dereferences this field, so none of them may run before onCreate.
        mediator = SdkMediator.getInstance();    // 中介者实例化
        mediator.onCreate(this);                 // 中介者对象执行对应动作
    }

    /************************ Unity 侧调用的 SDK 方法***************************/
    // 登录
    public void Login(String loginParam) {
        // loginParam is not read; the result comes back only through this callback, which reports
        // code 0 with the user fields or -1 with the SDK's message.
        mediator.login(this, new ZyLoginCallBack() {
            @Override
            public void onSuccess(ZyUserInfo userInfo) {
                // Builds an ampersand-joined query string for Unity; a null field is formatted as
                // the text "null".
                String data = String.format("appId=%s&openId=%s&uid=%s&noice=%s&sign=%s&platform=%s&userId=%s&token=%s&ext=%s",
                        userInfo.appId, userInfo.openId, userInfo.uid,
                        userInfo.noice, userInfo.sign, userInfo.platform,
                        userInfo.uid, userInfo.token, userInfo.ext);
                // Kept for Pay, which places it in each order.
                openId = userInfo.openId;
                OnLoginResult(0, data);
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(GameBaseActivity.this, "lgoin error", Toast.LENGTH_LONG).show();
                OnLoginResult(-1, msg);
            }
        });
    }

    // 支付
    public void Pay(String payParam) {
        // payParam is an ampersand query string; any key read below that is absent from the map
        // gives null.
        Map<String, String> map = StringUtil.parseQueryString(payParam);
        String serverId = map.get("serverId");        // 游戏服id
        // The server name is derived, not passed: serverId "7" gives "S7", and a missing serverId
        // gives "Snull".
        String serverName = "S" + serverId;           // 游戏服名
        String goodId = map.get("itemId");            // 商品ID
        String roleId = map.get("roleId");            // 角色ID
        String roleName = map.get("roleName");        // 角色名
        String roleLevel = map.get("roleLevel");      // 角色等级
        String goodName = map.get("title");           // 商品名称

        // Whole seconds since the epoch, shared by the order number and the ext field so both
        // carry the same value.
        int timeStamp = (int)(System.currentTimeMillis() / 1000) ;
        StringBuilder ext = new StringBuilder();
        // Pass-through field of eight underscore-joined parts in this fixed order; a missing key
        // is appended as the text "null". For example itemId 10, itemSubId 2, zoneId 1, roleId
        // 1001, groupId 3, timeStamp 123456, roleLevel 20 and roleMission 5 give
        // "10_2_1_1001_3_123456_20_5".
        ext.append(goodId)
                .append("_").append(map.get("itemSubId"))     // 商品子ID
                .append("_").append(map.get("zoneId"))        // 大区ID
                .append("_").append(roleId)                   // 角色ID
                .append("_").append(map.get("groupId"))       // 分组ID
                .append("_").append(timeStamp)                // 时间戳
                .append("_").append(roleLevel)                // 角色等级
                .append("_").append(map.get("roleMission"));  // 角色任务

        String amount;
        try {
            // 这里做金额处理注意传到SDK的amount单位是分：*100
            amount = Integer.toString(Integer.parseInt(Objects.requireNonNull(map.get("payMoney"))) * 100);
            // The order number is roleId and the seconds timestamp, e.g. "1001_123456"; two
            // payments by one role within the same second get the same number.
            String orderNo = String.format("%s_%s", roleId, timeStamp);
            ZyOrderInfo orderInfo = new ZyOrderInfo();
            orderInfo.setOpenId(this.openId);             // openid，应该是登录成功返回的
            orderInfo.setAmount(amount);                  // 总金额，单位为分
            orderInfo.setOrderNo(orderNo);                // 订单号
            orderInfo.setSrvid(serverId);                 // 服务器ID
            orderInfo.setSrvidname(serverName);           // 服务器名
            orderInfo.setRolelevel(roleLevel);            // 角色等级
            orderInfo.setRolename(roleName);              // 角色名
            orderInfo.setRoleid(roleId);                  // 角色ID
            orderInfo.setGoods_id(goodId);                // 商品ID
            orderInfo.setGoods_name(goodName);            // 商品名称
            orderInfo.setExt_data(ext.toString());        // 透传字段
            mediator.pay(this, orderInfo, new ZyPayCallBack() {     // 支付接口调用
                @Override
                public void onSuccess(String msg) {
                    OnPayResult(0, msg);
                }

                @Override
                public void onFailure(String errorMsg) {
                    OnPayResult(-1, errorMsg);
                }
            });
        } catch (Exception e) {
            // Any exception from parsing or from the SDK call lands here; the player sees a toast
            // and the message is logged.
            Toast.makeText(this, "pay param error", Toast.LENGTH_LONG).show();
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    public void Report(String action, String params) {
        // Unknown action names are logged and dropped without parsing the params.
        String dataType = getAction(action);
        if(dataType == null) {
            Log.e(TAG, "action is " + action);
            return;
        }
        try {
            Map<String, String> map = StringUtil.parseQueryString(params);
            // Each field is read with a literal third argument to StringUtil.getQueryVal: empty
            // for ids and names, "1" for roleLevel and "0" for vipLevel, force and creatTime. The
            // key creatTime must be sent by the caller spelled exactly as written here.
            String roleId = StringUtil.getQueryVal(map, "roleId", "");
            String roleName = StringUtil.getQueryVal(map, "roleName", "");
            String roleLevel = StringUtil.getQueryVal(map, "roleLevel", "1");
            String serverId = StringUtil.getQueryVal(map, "serverId", "");
            String vip = StringUtil.getQueryVal(map, "vipLevel", "0");
            String force = StringUtil.getQueryVal(map, "force", "0");
            String createTime = StringUtil.getQueryVal(map, "creatTime", "0");

            ZyReportInfo reportInfo = new ZyReportInfo();
            reportInfo.setSrvid(serverId);
            // Same naming rule as Pay: serverId "7" becomes "S7".
            reportInfo.setSrvidname("S" + serverId);
            reportInfo.setRoleid(roleId);               // 角色ID
            reportInfo.setRolelevel(roleLevel);         // 角色等级
            reportInfo.setRolename(roleName);           // 角色名
            reportInfo.setCreateroletime(createTime);   // 角色创建时间
            reportInfo.setVip(vip);                     // 当前角色 VIP
            reportInfo.setPower(force);            // 当前战斗力
            mediator.report(this, dataType, reportInfo);
        } catch (Exception e) {
            Toast.makeText(this, "report param error", Toast.LENGTH_SHORT).show();
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Maps Unity's action names to the data-type codes passed to the mediator's report call:
     * RoleCreate gives "1", RoleLogin "2", RoleLevelUp "3", and anything else gives null. A switch
     * on a String throws NullPointerException for a null action, and Report calls this outside its
     * try block.
     */
    private static String getAction(String action) {
        switch (action) {
            case "RoleCreate":
                return "1";
            case "RoleLogin":
                return "2";
            case "RoleLevelUp":
                return "3";
            default:
                return null;
        }
    }

    /**
     * Only logs both arguments; nothing is forwarded to the SDK.
     */
    public void CallSdk(String param1, String param2) {
        Log.i(TAG, "CallSdk param1: " + param1);
        Log.i(TAG, "CallSdk param2: " + param2);
    }

    public void Analytics(String param1, String param2) {
        Log.i(TAG, "Analytics param1: " + param1);
        Log.i(TAG, "Analytics param2: " + param2);
    }

    /* Unity侧调用，注销登录 */
    public void Logout() {
        // Does not call the mediator; it only tells Unity to return to login by sending event
        // ReturnLogin with code 0 and data "logout=1".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUnityContext.SendMessageToUnity("ReturnLogin", 0, "logout=1");
            }
        });
    }

    // 提供给Unity侧调用，退出游戏
    public void Exit() {
        // Hands the whole exit flow to the mediator; nothing is sent to Unity from here.
        mediator.exit(this);
    }
    /**************************** SDK 回调方法 *****************************/

    // 登录回调
    protected void OnLoginResult(final int eventCode, final String eventData) {
        // Posted to the UI thread so the message to Unity is sent there, whatever thread the SDK
        // callback used; Unity receives event LoginEvent with the code and data unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUnityContext.SendMessageToUnity("LoginEvent", eventCode, eventData);
            }
        });
    }

    // 支付回调
    protected void OnPayResult(final int eventCode, final String eventData) {
        // Same pattern as OnLoginResult, under the event name PaySdkEvent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUnityContext.SendMessageToUnity("PaySdkEvent", eventCode, eventData);
            }
        });
    }

    /************************* 周期函数 *************************/
    @Override
    protected void onStart() {
        // Every lifecycle method calls the superclass before the mediator, so the Unity player
        // handles each event first.
        super.onStart();
        mediator.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mediator.onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mediator.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mediator.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediator.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediator.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mediator.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result, whatever its request code, with the codes and data
        // unchanged.
        mediator.onActivityResult(this, requestCode, resultCode, data);
    }
}
