/*
 * Checks one at a time the rules that the jobs rest on: login cancel, retry and failure, account
 * switching, paid and refused payments, report actions and their defaults, the checks in the order
 * and report setters, reading backend replies and the c, m and d envelope around them, HTTP
 * failures, and query-string parsing. The flow tests start the app through a new Host and then
 * read Unity's messages, the channel and backend logs, the toasts and the dialog on top. The
 * entity, envelope and parsing tests call those classes directly and never launch the app.
 */
package com.example.zimailiang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;

import android.os.Looper;

import com.calralor.zysdk.entity.CreateOrderRes;
import com.calralor.zysdk.entity.SignOrderRes;
import com.calralor.zysdk.entity.ZyOrderInfo;
import com.calralor.zysdk.entity.ZyReportInfo;
import com.calralor.zysdk.entity.ZyUserInfo;
import com.calralor.zysdk.utils.ApiService;
import com.calralor.zysdk.utils.ComUtils;
import com.calralor.zysdk.utils.HttpHelper;
import com.game.sdkshell.GameUnityContext;
import com.game.sdkshell.util.StringUtil;
import com.zysfgameuc.ChannelControl;
import com.zysfgameuc.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/** The rules, branches and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Built anew for each test method, which starts the backend even for tests that never launch
     * the app.
     */
    private final Host host = new Host();

    public RulesTest() throws Exception {
    }

    @Test
    public void channelCancelOrFailureOffersRetryAndCancelReportsTheMessage() throws Exception {
        host.game();
        GameUnityContext.Login("");
        host.settle();
        // Cancelling the channel's sign-in leads to the shell's retry prompt, which offers 登录 and
        // 取消.
        host.tap("Cancel");
        assertEquals("登录提示 | 用户取消登录 | [登录] | [取消]", Host.dialogText());
        // Retrying reopens the channel's sign-in dialog, without another init, as the count at the
        // end shows.
        host.tap("登录");
        assertEquals("Channel sign-in | [Cancel] | [Sign in]", Host.dialogText());
        // A blank account makes the channel fail with code -1, and the prompt shows that code.
        host.signIn("  ");
        assertEquals("登录提示 | 登录失败：-1 | [登录] | [取消]", Host.dialogText());
        // Giving up sends Unity a LoginEvent with code -1 and the same message, and shows a toast.
        host.tap("取消");
        assertEquals("{\"eventId\":\"LoginEvent\",\"code\":-1,\"eventData\":\"登录失败：-1\"}",
                Host.lastUnity("LoginEvent").toString());
        assertEquals("lgoin error", ShadowToast.getTextOfLatestToast());
        // One init in total across the cancel, the retry and the failure.
        assertEquals(1, Host.channel().stream().filter(m -> m.startsWith("init ")).count());
    }

    @Test
    public void switchedAccountGoesThroughTheBackendCheck() throws Exception {
        host.game();
        host.login("player1");
        // A switch reported by the channel goes through the backend check like a normal login and
        // ends in a new LoginEvent for the new uid.
        ChannelControl.switchAccount(new UserInfo("player2", "token-2"));
        host.settle();
        assertTrue(Host.lastUnity("LoginEvent").getString("eventData").contains("&uid=player2&"));

        // An empty token fails with token is empty and opens the same retry prompt as a failed
        // login.
        ChannelControl.switchAccount(new UserInfo("player3", ""));
        host.settle();
        assertEquals("登录提示 | 登录失败：token is empty | [登录] | [取消]", Host.dialogText());
        host.tap("取消");
        assertEquals("登录失败：token is empty", Host.lastUnity("LoginEvent").getString("eventData"));

        // Switching to null counts as a logout: Unity gets ReturnLogin with logout=1.
        ChannelControl.switchAccount(null);
        host.settle();
        assertEquals("logout=1", Host.lastUnity("ReturnLogin").getString("eventData"));
    }

    @Test
    public void paidPaymentReachesUnityWithTheOrderId() throws Exception {
        host.game();
        host.login("player1");
        // paid is static state in ChannelControl, so the finally puts it back to unpaid even when
        // Pay throws, leaving later tests with the default.
        ChannelControl.paid();
        try {
            GameUnityContext.Pay(String.format(JobsTest.PAY, "3001"));
            host.settle();
        } finally {
            ChannelControl.unpaid();
        }
        JSONObject event = Host.lastUnity("PaySdkEvent");
        assertEquals(0, event.getInt("code"));
        // On success eventData is the order_id from the createPay reply, which is backend log
        // entry 3.
        assertTrue(Host.logs("Backend").get(3).contains("\"order_id\":\"" + event.getString("eventData") + "\""));
    }

    @Test
    public void payParamErrorsAndRefusedOrders() throws Exception {
        host.game();
        // Before login, Pay is refused on the calling thread with a toast, which is why no settle
        // is needed before the check.
        GameUnityContext.Pay(String.format(JobsTest.PAY, "4001"));
        assertEquals("pay param error", ShadowToast.getTextOfLatestToast());
        host.login("player1");
        ShadowToast.reset();
        // A fractional payMoney and a missing one are refused the same way; two toasts since the
        // reset show both were caught, and Unity never gets a PaySdkEvent.
        GameUnityContext.Pay(String.format(JobsTest.PAY, "4001").replace("payMoney=6", "payMoney=6.5"));
        assertEquals("pay param error", ShadowToast.getTextOfLatestToast());
        GameUnityContext.Pay(String.format(JobsTest.PAY, "4001").replace("&payMoney=6", ""));
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(Host.lastUnity("PaySdkEvent"));

        // The order number is roleId_seconds: a second order in the same second is refused.
        while (System.currentTimeMillis() % 1000 > 500) {
            // Waits while more than 500 ms of the current second have passed, so both Pay calls
            // below land in the same second.
            Thread.sleep(20);
        }
        GameUnityContext.Pay(String.format(JobsTest.PAY, "4002"));
        GameUnityContext.Pay(String.format(JobsTest.PAY, "4002"));
        host.settle();
        // The refused order shows this toast, and Unity gets a PaySdkEvent with code -1.
        assertEquals("获取订单失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.unity().stream().anyMatch(m -> m.contains("\"code\":-1,\"eventData\":\"支付参数错误\"")));
    }

    @Test
    public void reportActionsDefaultsAndParamErrors() throws Exception {
        host.game();
        // RoleLogin with only roleId and serverId still reaches the channel, with an empty name,
        // level 1, vip 0, power 0 and create time 0.
        GameUnityContext.Report("RoleLogin", "roleId=1001&serverId=7");
        GameUnityContext.Report("RoleLevelUp", JobsTest.ROLE);
        host.settle();
        List<String> channel = Host.channel();
        String login = channel.get(channel.size() - 2);
        assertTrue(login, login.startsWith("setGameRoleInfo isCreateRole=false {serverID=7, serverName=S7, "
                + "gameRoleName=, gameRoleID=1001, gameUserLevel=1, vipLevel=0, "));
        assertTrue(login, login.contains("gameRolePower=0, ") && login.endsWith("roleCreateTime=0}"));
        assertTrue(JobsTest.last(channel).startsWith("setGameRoleInfo isCreateRole=false {serverID=7, "));

        // All three are stopped before the channel: RoleDelete as an action, a missing roleId and
        // a serverId with letters; each writes a log line and the last two also toast.
        GameUnityContext.Report("RoleDelete", JobsTest.ROLE);
        GameUnityContext.Report("RoleLogin", "serverId=7");
        GameUnityContext.Report("RoleLogin", "roleId=1001&serverId=S7");
        host.settle();
        assertEquals(channel.size(), Host.channel().size());
        assertEquals(List.of("action is RoleDelete", "roleid is empty", "srvid只能包含数字"), Host.logs("GameBaseActivity"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("report param error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderInfoSettersCheckTheirValues() {
        ZyOrderInfo order = new ZyOrderInfo();
        // A new order prints all eleven fields as JSON null, in this fixed order.
        assertEquals("{\"openId\":null,\"amount\":null,\"orderNo\":null,\"srvid\":null,\"srvidname\":null,"
                + "\"rolelevel\":null,\"rolename\":null,\"roleid\":null,\"goods_id\":null,\"goods_name\":null,"
                + "\"ext_data\":null}", order.toString());
        order.setAmount("600");
        // amount refuses empty, zero, a fraction and a negative value, but 00 is accepted and kept
        // as written.
        for (String amount : new String[]{"", "0", "6.5", "-1"}) {
            assertThrows(IllegalArgumentException.class, () -> order.setAmount(amount));
        }
        order.setAmount("00");
        assertEquals("00", order.getAmount());
        assertThrows(IllegalArgumentException.class, () -> order.setOpenId(""));
        // orderNo takes up to 64 characters; 65 is refused.
        assertThrows(IllegalArgumentException.class, () -> order.setOrderNo("1".repeat(65)));
        order.setOrderNo("1".repeat(64));
        // srvid refuses a leading space and rolelevel refuses null; roleid takes at most 32
        // characters, goods_name 1 to 32, and ext_data fewer than 256.
        assertThrows(IllegalArgumentException.class, () -> order.setSrvid(" 1"));
        assertThrows(IllegalArgumentException.class, () -> order.setRolelevel(null));
        assertThrows(IllegalArgumentException.class, () -> order.setRoleid("r".repeat(33)));
        assertThrows(IllegalArgumentException.class, () -> order.setGoods_name(""));
        assertThrows(IllegalArgumentException.class, () -> order.setGoods_name("g".repeat(33)));
        assertThrows(IllegalArgumentException.class, () -> order.setExt_data("e".repeat(256)));
        // ext_data may be null and srvidname empty.
        order.setExt_data(null);
        order.setSrvidname("");
        order.setGoods_id("10");
        assertEquals("{\"openId\":null,\"amount\":\"00\",\"orderNo\":\"" + "1".repeat(64) + "\",\"srvid\":null,"
                + "\"srvidname\":\"\",\"rolelevel\":null,\"rolename\":null,\"roleid\":null,\"goods_id\":\"10\","
                + "\"goods_name\":null,\"ext_data\":null}", order.toString());
    }

    @Test
    public void reportInfoSettersCheckTheirValues() {
        ZyReportInfo report = new ZyReportInfo();
        report.setVip("0");
        report.setPower("1000");
        report.setRoleid("1001");
        // power and createroletime take digits only: an empty value, thousands separators,
        // decimals and dashed values are all refused.
        for (String digits : new String[]{"", "1,000", "1.5", "2024-01-01"}) {
            assertThrows(IllegalArgumentException.class, () -> report.setPower(digits));
            assertThrows(IllegalArgumentException.class, () -> report.setCreateroletime(digits));
        }
        // srvid and vip must be digits too, and roleid must be 1 to 32 characters.
        assertThrows(IllegalArgumentException.class, () -> report.setSrvid("S7"));
        assertThrows(IllegalArgumentException.class, () -> report.setRolelevel(null));
        assertThrows(IllegalArgumentException.class, () -> report.setVip("v1"));
        assertThrows(IllegalArgumentException.class, () -> report.setRoleid(""));
        assertThrows(IllegalArgumentException.class, () -> report.setRoleid("r".repeat(33)));
        // rolename accepts null.
        report.setRolename(null);
        assertEquals("{\"srvid\":null,\"srvidname\":null,\"rolelevel\":null,\"rolename\":null,"
                + "\"createroletime\":null,\"roleid\":\"1001\",\"vip\":\"0\",\"power\":\"1000\"}", report.toString());
    }

    @Test
    public void repliesAreReadFromJson() throws Exception {
        JSONObject user = new JSONObject("{\"appId\":\"1004\",\"openId\":\"o1\",\"uid\":\"u1\",\"noice\":\"12\","
                + "\"sign\":\"s\",\"platform\":null,\"token\":5}");
        // An optional field that is null becomes an empty string and a number becomes its text, so
        // token 5 becomes "5"; ext is empty when absent.
        ZyUserInfo info = new ZyUserInfo(user);
        assertEquals("", info.platform);
        assertEquals("5", info.token);
        assertEquals("", info.ext);
        // toString writes appId under the key app_id and always includes ext.
        assertEquals("{\"app_id\":\"1004\",\"openId\":\"o1\",\"uid\":\"u1\",\"noice\":\"12\",\"sign\":\"s\","
                + "\"platform\":\"\",\"token\":\"5\",\"ext\":\"\"}", info.toString());
        // uid must be a JSON string, not a number.
        assertEquals("uid is not string",
                assertThrows(JSONException.class, () -> new ZyUserInfo(user.put("uid", 7))).getMessage());
        assertEquals("sign is empty",
                assertThrows(JSONException.class, () -> new ZyUserInfo(user.put("uid", "u1").put("sign", ""))).getMessage());
        // put changes user in place, so each step first restores the field the previous step
        // broke; a null noice is refused too.
        assertThrows(JSONException.class, () -> new ZyUserInfo(user.put("sign", "s").put("noice", null)));

        // order_id must not be empty, and a reply without sign is refused.
        assertEquals("P1", new CreateOrderRes(new JSONObject("{\"order_id\":\"P1\"}")).order_id);
        assertThrows(JSONException.class, () -> new CreateOrderRes(new JSONObject("{\"order_id\":\"\"}")));
        assertEquals("abc", new SignOrderRes(new JSONObject("{\"sign\":\"abc\"}")).sign);
        assertThrows(JSONException.class, () -> new SignOrderRes(new JSONObject("{}")));
    }

    @Test
    public void replyEnvelopeChecks() throws Exception {
        // An envelope with c equal to 0 yields its d object; any other c throws with m as the
        // message.
        assertEquals("1", ApiService.checkResForJsonObj("{\"c\":0,\"d\":{\"a\":\"1\"}}").getString("a"));
        assertEquals("bad token", assertThrows(JSONException.class,
                () -> ApiService.checkResForJsonObj("{\"c\":2,\"m\":\"bad token\",\"d\":{}}")).getMessage());
        // d must be a JSON object: null and an array are refused with different messages, and an
        // envelope without c throws too.
        assertEquals("response data is null", assertThrows(JSONException.class,
                () -> ApiService.checkResForJsonObj("{\"c\":0,\"d\":null}")).getMessage());
        assertEquals("response data is error", assertThrows(JSONException.class,
                () -> ApiService.checkResForJsonObj("{\"c\":0,\"d\":[]}")).getMessage());
        assertThrows(JSONException.class, () -> ApiService.checkResForJsonObj("{\"d\":{}}"));

        // checkResponse takes the expected type of d; with true, a missing d gives null, but a
        // non-zero c still throws with m.
        assertEquals(2, ComUtils.checkResponse("{\"c\":0,\"d\":[1,2]}", JSONArray.class).length());
        assertNull(ComUtils.checkResponse("{\"c\":0}", JSONObject.class, true));
        assertEquals("response data is null", assertThrows(JSONException.class,
                () -> ComUtils.checkResponse("{\"c\":0}", JSONObject.class)).getMessage());
        assertEquals("response data is error", assertThrows(JSONException.class,
                () -> ComUtils.checkResponse("{\"c\":0,\"d\":\"x\"}", JSONObject.class)).getMessage());
        assertEquals("no", assertThrows(JSONException.class,
                () -> ComUtils.checkResponse("{\"c\":1,\"m\":\"no\"}", JSONObject.class, true)).getMessage());
    }

    @Test
    public void httpFailuresReachTheCallbackOnTheMainLooper() throws Exception {
        Object[] result = new Object[2];
        HttpHelper.HttpCallback callback = new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onFailure(Exception e) {
                result[0] = e;
                // Records whether the failure was delivered on the main looper's thread.
                result[1] = Looper.myLooper() == getMainLooper();
            }
        };
        // An unknown path on the backend host answers 404, which reaches onFailure as an
        // IOException naming the status.
        HttpHelper.get("https://" + ApiService.HOST + "/wdapi/unknown", callback);
        host.settle();
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("HTTP 404"));
        assertEquals(true, result[1]);
        // A host that cannot be resolved fails on the worker thread and reaches onFailure as
        // UnknownHostException.
        HttpHelper.postForm("https://unknown.invalid/wdapi/sign_order/x", List.of(Map.entry("a", "1")), callback);
        host.settle();
        assertTrue(String.valueOf(result[0]), result[0] instanceof UnknownHostException);
    }

    @Test
    public void queryStringsAreSplitWithoutDecoding() {
        // Covers a value containing '=', a bare key, an empty pair, an empty value, and percent
        // and plus signs left undecoded.
        Map<String, String> map = StringUtil.parseQueryString("a=1&b=x=y&c&&d=&e=%20+");
        assertEquals(Map.of("a", "1", "b", "x=y", "c", "", "d", "", "e", "%20+"), map);
        assertEquals(Map.of(), StringUtil.parseQueryString(""));
        assertEquals("1", StringUtil.getQueryVal(map, "a", "0"));
        // An empty value counts as absent and gives the default, just like a key that is not
        // there.
        assertEquals("0", StringUtil.getQueryVal(map, "d", "0"));
        assertEquals("0", StringUtil.getQueryVal(map, "z", "0"));
    }
}
