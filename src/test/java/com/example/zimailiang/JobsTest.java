/*
 * Runs each job the app does for its users end to end under Robolectric through Host: launch and
 * privacy consent, lifecycle forwarding, login and logout, payment, role reports, exit, log-only
 * calls, device and app info, assets and config, order signing and the error dialog. Each test
 * gets a new Host, which starts the backend first, then drives the app through Unity's entry
 * points on GameUnityContext or through the activity. After each step settle lets HTTP threads and
 * the main looper finish, and the test reads what Unity, the channel log, the backend log and the
 * dialog on top recorded. Jobs that need a signed-in user call host.game() and then host.login,
 * because pay and logout depend on that state.
 */
package com.example.zimailiang;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.KEYCODE_BACK;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.calralor.zysdk.entity.SignOrderRes;
import com.calralor.zysdk.utils.ApiService;
import com.calralor.zysdk.utils.ComUtils;
import com.calralor.zysdk.utils.PrivacyUtil;
import com.game.sdkshell.GameUnityContext;
import com.game.sdkshell.context.GameContext;
import com.game.sdkshell.context.ResourceContext;
import com.game.sdkshell.util.StringUtil;
import com.unity3d.player.UnityPlayer;
import com.zysfgameuc.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.PlatformBackend;

/** One test for each job that the app does, as its users run it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Format string for Unity's Pay query; %s is the roleId, so each test gets its own order
     * number, which is roleId joined to the current seconds. payMoney=6 becomes amount=600 in the
     * backend request, and itemId, itemSubId, zoneId, roleId, groupId, the seconds, roleLevel and
     * roleMission are joined with underscores into ext_data, e.g. 10_2_1_2001_3_<seconds>_20_5.
     */
    static final String PAY = "serverId=7&itemId=10&itemSubId=2&zoneId=1&roleId=%s&roleName=Hero"
            + "&roleLevel=20&groupId=3&roleMission=5&title=Gems&payMoney=6";
    /**
     * Full role query for Report: force reaches the channel as gameRolePower and creatTime as
     * roleCreateTime, passed through unchanged.
     */
    static final String ROLE = "roleId=1001&roleName=Hero&roleLevel=20&serverId=7&vipLevel=2&force=900"
            + "&creatTime=1797400000";

    /**
     * A field, so JUnit's new instance per test method starts the backend again before each test;
     * that is why the constructor declares throws Exception.
     */
    private final Host host = new Host();

    public JobsTest() throws Exception {
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so a test using it fails when nothing was
     * logged.
     */
    static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    @Test
    public void launchStartsTheGameAfterTheSplash() throws Exception {
        // launch stops at the splash because the consent dialog is still open; only agreeing moves
        // on to the game.
        host.launch();
        Activity splash = host.current;
        assertTrue(splash instanceof SplashActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        host.tap("同意");
        assertTrue(host.current instanceof MainActivity);
        // After starting MainActivity the splash must finish, so it is not left underneath the
        // game.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyConsentIsAskedUntilAgreed() throws Exception {
        host.launch();
        String text = Host.dialogText();
        // Host.dialogText lists the title first and the buttons last, negative before positive as
        // the dialog lays them out.
        assertTrue(text, text.startsWith("用户协议与隐私政策 | ")
                && text.contains("https://sdk.game-platform.example/user-agreement.html")
                && text.contains("https://sdk.game-platform.example/privacy.html")
                && text.endsWith("[不同意] | [同意]"));
        // Not cancelable: back and outside taps cannot close it without an answer.
        assertFalse(shadowOf(Host.dialog()).isCancelable());
        assertFalse(PrivacyUtil.isPrivacyAgreed(host.current));
        host.tap("同意");
        assertTrue(PrivacyUtil.isPrivacyAgreed(host.current));
        assertTrue(host.current instanceof MainActivity);

        // A second launch keeps the stored consent, so no dialog shows and the splash goes
        // straight on to the game.
        host.launch();
        assertNull(Host.dialog());
        assertTrue(host.current instanceof MainActivity);
    }

    @Test
    public void gameStartLoadsConfigAndForwardsEveryLifecycleEvent() throws Exception {
        MainActivity game = host.game();
        // The usdk log shows the game start reading the two config files, sdkconfig.json before
        // launch.json.
        assertEquals(List.of("getFileDatasdkconfig.json", "getFileDatalaunch.json"), Host.logs("usdk"));
        // Drives the same activity through pause, stop, restart, resume and a new intent, so each
        // forward can be matched in order in the channel log below.
        host.controller.pause().stop().restart().resume().newIntent(new Intent("again"));
        shadowOf(game).callOnActivityResult(7, Activity.RESULT_OK, null);
        host.controller.pause().stop().destroy();
        // The first three entries come from app start and onCreate; onRestart comes before the
        // second onStart, as Android orders them.
        assertEquals(List.of("application onCreate", "setIsLandScape true", "onCreate MainActivity", "onStart",
                "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent Intent { act=again }", "onActivityResult 7 -1 null", "onPause", "onStop",
                "onDestroy"), Host.channel());
    }

    @Test
    public void loginSignsInThroughTheChannelAndTheBackend() throws Exception {
        host.game();
        // Types the account into the channel's sign-in dialog and returns the LoginEvent that
        // Unity got after the backend check.
        JSONObject event = host.login("player1");
        assertEquals(0, event.getInt("code"));
        Map<String, String> data = StringUtil.parseQueryString(event.getString("eventData"));
        assertEquals("1004", data.get("appId"));
        assertEquals("player1", data.get("uid"));
        assertEquals("player1", data.get("userId"));
        assertEquals("quickna", data.get("platform"));
        assertFalse(data.get("openId").isEmpty());
        assertTrue(data.get("sign").matches("[0-9a-f]{64}"));
        // Indexes 5 and 6 come right after the five start-up entries (application onCreate,
        // setIsLandScape, onCreate, onStart, onResume): the channel is initialised at the first
        // login, just before the login itself.
        assertEquals(List.of("init productCode=zimailiang-product productKey=zimailiang-key", "login"),
                Host.channel().subList(5, 7));
        // The checkLogin path ends in the channel and app id that zy/config.xml holds, quickna and
        // 1004.
        assertTrue(Host.logs(PlatformBackend.TAG).get(0).startsWith("GET /wdapi/checkLogin/quickna/1004 "));
    }

    @Test
    public void logoutReturnsToLoginAndTheNextLoginSkipsChannelInit() throws Exception {
        MainActivity game = host.game();
        host.login("player1");
        // A logout started by the game sends ReturnLogin with logout=1 to Unity.
        game.Logout();
        host.settle();
        assertEquals("{\"eventId\":\"ReturnLogin\",\"code\":0,\"eventData\":\"logout=1\"}",
                Host.lastUnity("ReturnLogin").toString());

        // A logout started inside the channel must reach Unity too, which gives the second
        // ReturnLogin.
        User.getInstance().logout(game);
        host.settle();
        assertEquals(2, Host.unity().stream().filter(m -> m.contains("ReturnLogin")).count());
        JSONObject event = host.login("player2");
        assertEquals(0, event.getInt("code"));
        assertTrue(event.getString("eventData").contains("&uid=player2&"));
        // The login after a logout reuses the earlier channel init, so the count stays at one.
        assertEquals(1, Host.channel().stream().filter(m -> m.startsWith("init ")).count());

        host.login("player2");
        // A further login right after a successful one does run init again, taking the count to
        // two.
        assertEquals(2, Host.channel().stream().filter(m -> m.startsWith("init ")).count());
    }

    @Test
    public void payCreatesTheOrderAndOpensTheChannelPayment() throws Exception {
        host.game();
        host.login("player1");
        // Called after login, because the order takes its openId from the signed-in user.
        GameUnityContext.Pay(String.format(PAY, "2001"));
        host.settle();
        JSONObject event = Host.lastUnity("PaySdkEvent");
        // Code -1 with this text comes from the channel refusing payment by default; the paid case
        // is in RulesTest.
        assertEquals(-1, event.getInt("code"));
        assertEquals("unpaid: the channel stand-in takes no payment", event.getString("eventData"));

        List<String> backend = Host.logs(PlatformBackend.TAG);
        // Entries 0 and 1 are the login request and its reply, 2 is createPay and 3 its reply;
        // amount 600 is payMoney 6 times 100, and orderNo repeats the seconds captured inside
        // ext_data.
        assertTrue(backend.get(2), Pattern.matches("GET /wdapi/createPay/quickna/1004 \\{amount=600, "
                + "ext_data=10_2_1_2001_3_(\\d+)_20_5, goods_name=Gems, openId=\\w+, orderNo=2001_\\1, "
                + "roleid=2001, srvid=7}", backend.get(2)));
        // The order_id from the createPay reply is what the channel then receives as both
        // cpOrderID and extrasParams.
        Matcher orderId = Pattern.compile("\"order_id\":\"(\\d+)\"").matcher(backend.get(3));
        assertTrue(orderId.find());
        String pay = last(Host.channel());
        // payMoney 6 reaches the channel as 6.0 for amount and price with count 1, and serverName
        // is S followed by the serverId.
        assertTrue(pay, pay.startsWith("pay {cpOrderID=" + orderId.group(1) + ", goodsName=Gems, count=1, "
                + "amount=6.0, price=6.0, goodsDesc=Gems, goodsID=6, extrasParams=" + orderId.group(1) + "} "
                + "role {serverID=7, serverName=S7, gameRoleName=Hero, gameRoleID=2001, gameUserLevel=20, "));
    }

    @Test
    public void reportHandsTheRoleToTheChannel() throws Exception {
        host.game();
        // RoleCreate is the action that yields isCreateRole=true; RoleLogin and RoleLevelUp give
        // false, as RulesTest checks.
        GameUnityContext.Report("RoleCreate", ROLE);
        host.settle();
        // Values the query lacks are filled with fixed defaults: 0 for balance, -1 for party and
        // profession ids, 无 for the text fields.
        assertEquals("setGameRoleInfo isCreateRole=true {serverID=7, serverName=S7, gameRoleName=Hero, "
                + "gameRoleID=1001, gameUserLevel=20, vipLevel=2, gameBalance=0, partyName=无, partyId=-1, "
                + "gameRoleGender=无, gameRolePower=900, partyRoleId=无, partyRoleName=无, professionId=-1, "
                + "profession=无, friendlist=无, roleCreateTime=1797400000}", last(Host.channel()));
    }

    @Test
    public void exitAndTheBackKeyAskBeforeLeaving() throws Exception {
        MainActivity game = host.game();
        // Exit shows a confirmation dialog instead of finishing the activity.
        game.Exit();
        host.settle();
        assertEquals("退出 | 是否退出游戏? | [取消] | [确定]", Host.dialogText());
        host.tap("取消");
        assertNull(Host.dialog());
        // Cancel closes the dialog and leaves the game running.
        assertFalse(game.isFinishing());

        // A back key-down sent through dispatchKeyEvent leads to the same confirmation dialog.
        game.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
        host.settle();
        assertEquals("退出 | 是否退出游戏? | [取消] | [确定]", Host.dialogText());
        assertFalse(game.isFinishing());
    }

    @Test
    public void callSdkAndAnalyticsAreOnlyLogged() throws Exception {
        host.game();
        // Counted before the calls so the check below proves they add nothing to the channel log,
        // and nothing reaches Unity either.
        int channel = Host.channel().size();
        GameUnityContext.CallSdk("share", "level-1");
        GameUnityContext.Analytics("event", "start");
        host.settle();
        // Each call writes one GameBaseActivity log line per argument and does nothing more.
        assertEquals(List.of("CallSdk param1: share", "CallSdk param2: level-1", "Analytics param1: event",
                "Analytics param2: start"), Host.logs("GameBaseActivity"));
        assertEquals(channel, Host.channel().size());
        assertTrue(Host.unity().isEmpty());
    }

    @Test
    public void deviceAndAppInfoAreReadThroughTheUnityActivity() throws Exception {
        MainActivity game = host.game();
        // GameContext reads its values through UnityPlayer.currentActivity, which points at the
        // game activity once it has started.
        assertSame(game, UnityPlayer.currentActivity);
        assertEquals(Build.MODEL, GameContext.getSystemModel());
        assertEquals("2.0.0", GameContext.getAppVersion());
        assertEquals(201, GameContext.getAppVersionCode());
        assertEquals("US", GameContext.getCountry());
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        // The battery level is read from the sticky battery broadcast, so sending one with level
        // 57 is enough.
        assertEquals(57, GameContext.getBatteryLevel());

        Bundle metaData = new Bundle();
        metaData.putInt("GAME_ID", 1004);
        metaData.putString("CHANNEL_ID", "123456");
        // The meta-data is set after start, so getMetaDataValue must read it on each call to see
        // these values.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData = metaData;
        // An integer value comes back zero-padded to five digits, so 1004 gives 01004, while a
        // string value comes back as stored.
        assertEquals("01004", GameContext.getMetaDataValue("GAME_ID"));
        assertEquals("123456", GameContext.getMetaDataValue("CHANNEL_ID"));
        // A key that is not there throws instead of giving null or an empty string.
        assertThrows(RuntimeException.class, () -> GameContext.getMetaDataValue("MISSING"));

        String androidId = Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The UUID's most significant 64 bits equal the hashCode of ANDROID_ID, or 0 when
        // ANDROID_ID is null.
        assertEquals(androidId == null ? 0 : androidId.hashCode(),
                UUID.fromString(GameContext._getDeviceUUID()).getMostSignificantBits());
        boolean[] ran = {false};
        // The runnable is posted to the main thread, and it has run by the time settle returns.
        GameContext.runOnUiThread(() -> ran[0] = true);
        host.settle();
        assertTrue(ran[0]);
    }

    @Test
    public void assetsAndXmlConfigAreRead() throws Exception {
        host.game();
        assertTrue(ResourceContext.exsitsAssets("sdkconfig.json"));
        assertTrue(ResourceContext.exsitsAssets("zy/config.xml"));
        // Asset lookup is case-sensitive: zy/Config.xml does not match zy/config.xml.
        assertFalse(ResourceContext.exsitsAssets("zy/Config.xml"));
        assertEquals("{}\n", new String(ResourceContext.loadAsset("launch.json"), UTF_8));
        // An asset that is not there gives null instead of throwing.
        assertNull(ResourceContext.loadAsset("missing.json"));
        assertEquals(Map.of("channel", "quickna", "appId", "1004"), ResourceContext.getXmlConfigInfo("zy/config.xml"));
        assertEquals("1004", ResourceContext.getXmlConfig("zy/config.xml", "appId"));
        // A key that is not in the file gives an empty string, and a file that is not there gives
        // an empty map.
        assertEquals("", ResourceContext.getXmlConfig("zy/config.xml", "missing"));
        assertEquals(Map.of(), ResourceContext.getXmlConfigInfo("missing.xml"));
    }

    @Test
    public void signOrderPostsTheFormAndReadsTheSign() throws Exception {
        Object[] result = new Object[1];
        ApiService.SignOrderCallback callback = new ApiService.SignOrderCallback() {
            @Override
            public void onSuccess(SignOrderRes res) {
                result[0] = res.sign;
            }

            @Override
            public void onFailure(Exception e) {
                result[0] = e;
            }
        };
        // A key with a space and a value with non-ASCII text reach the backend intact, which shows
        // the form is encoded in UTF-8 on the way.
        ApiService.signOrder("quickna/1004", List.of(Map.entry("orderNo", "1001_1"), Map.entry("goods name", "宝石 x1")),
                callback);
        host.settle();
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).matches("[0-9a-f]{64}"));
        assertEquals("POST /wdapi/sign_order/quickna/1004 {goods name=宝石 x1, orderNo=1001_1}",
                Host.logs(PlatformBackend.TAG).get(0));

        // An empty list ends in onFailure with the message form is empty.
        ApiService.signOrder("quickna/1004", List.of(), callback);
        host.settle();
        assertEquals("form is empty", ((Exception) result[0]).getMessage());
    }

    @Test
    public void errorDialogShowsTheErrorAndConfirmCloses() throws Exception {
        MainActivity game = host.game();
        // With true, the message gets the restart and support lines appended; with false it is
        // shown alone.
        ComUtils.showErrorDialogAndRestart(game, "网络错误", true);
        host.settle();
        assertEquals("错误 | 网络错误\n点击确认重启应用\n如仍有问题,请联系客服 | [确认]", Host.dialogText());
        ComUtils.showErrorDialogAndRestart(game, "网络错误", false);
        host.settle();
        assertEquals("错误 | 网络错误 | [确认]", Host.dialogText());
        host.tap("确认");
        // As an HTTP callback thread calls it: no looper there.
        Thread worker = new Thread(() -> ComUtils.showErrorDialogAndRestart(game, "超时", false));
        // join makes sure the worker has made its call before settle runs the main looper.
        worker.start();
        worker.join();
        host.settle();
        assertEquals("错误 | 超时 | [确认]", Host.dialogText());
        host.tap("确认");

        // MainActivity's SdkService shows the same dialog.
        game.new SdkService().showErrorDialogAndRestart("支付失败", false);
        host.settle();
        assertEquals("错误 | 支付失败 | [确认]", Host.dialogText());
        host.tap("确认");
        assertNull(Host.dialog());
        assertSame(game, host.current);
        // Confirming only closes the dialog: the same activity stays current and is not finishing.
        assertFalse(game.isFinishing());
    }
}
