/*
 * Robolectric tests of the account and payment bridge, UserSystemManager and LoginListener, run
 * against the ChannelInterface stub. Each test queues the SDK's answers with
 * ChannelInterface.answer, calls the bridge, and then checks the calls the stub logged under
 * ChannelInterface and the lines sent under native. The @Before method starts the app, whose init
 * takes the stub's default success, and then clears the log so every count starts from zero. A
 * prefix with a trailing space, such as init or logout followed by a space, matches only that
 * call, because the stub logs a call's name, a space and then its arguments.
 */
package com.veltevio.jni.usersystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvero.wyfx.chs.junhai.TestApp;
import com.veltevio.jni.usersystem.implement.LogConfig;
import com.veltevio.jni.usersystem.implement.LoginListener;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import prj.chameleon.channelapi.ChannelInterface;

@RunWith(RobolectricTestRunner.class)
public class UserSystemTest {

    /**
     * Counts the lines of a tag that begin with prefix; the log was cleared in start, so only this
     * test's lines count.
     */
    private static long count(String tag, String prefix) {
        return TestApp.logs(tag).stream().filter(m -> m.startsWith(prefix)).count();
    }

    /**
     * Searches from the end for the newest ChannelInterface line beginning with prefix, and
     * returns null when no such call was logged since the clear.
     */
    private static String lastCall(String prefix) {
        List<String> calls = TestApp.logs("ChannelInterface");
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(prefix)) {
                return calls.get(i);
            }
        }
        return null;
    }

    /**
     * The test expects amount to reach buy multiplied by 100, so 6 becomes 600.
     */
    private static ProductInfo product(int amount) {
        ProductInfo info = new ProductInfo();
        info.itemInfo.orderID = "order-1";
        info.itemInfo.amount = amount;
        info.itemInfo.notifyURL = "https://pay.test/notify";
        info.roleInfo.roleID = "r1";
        return info;
    }

    @Before
    public void start() {
        TestApp.start();
        ShadowLog.clear();
    }

    @Test
    public void loginRetriesInitOnceAfterAFailedInit() {
        // Queued before the second start, so that start's init fails and leaves the SDK
        // uninitialized; the second queued failure is for the init that login retries.
        ChannelInterface.answer("init", 1, new JSONObject());
        TestApp.start();
        ChannelInterface.answer("init", 1, new JSONObject());
        // First login: init runs again (count 2) and fails again, so no SDK login is sent.
        UserSystemManager.login();
        assertEquals(2, count("ChannelInterface", "init "));
        assertEquals(0, count("ChannelInterface", "login "));
        // Second login: the queue is now empty, so init takes the default 0 and succeeds (count
        // 3), and only then is the SDK's login called, once.
        UserSystemManager.login();
        assertEquals(3, count("ChannelInterface", "init "));
        assertEquals(1, count("ChannelInterface", "login "));
    }

    @Test
    public void signedInLoginReachesNative() throws Exception {
        // Code 0 with uid a b and session_id s&1. These must come back URL-encoded as a+b and
        // s%261, with us_type from the channel id junhai, game_id from the SdkInfo stub's 100 and
        // channel_id from the answer's channel.
        ChannelInterface.answer("login", 0, new JSONObject("{uid:'a b',session_id:'s&1',others:'',channel:'jh'}"));
        UserSystemManager.login();
        // The JSON sent to native follows a fixed prefix of action, status and a space, so cutting
        // off the prefix's length leaves just the object.
        JSONObject sent = new JSONObject(TestApp.last("native").substring("nativeCallback kActionLogin kStatusSuccess ".length()));
        assertEquals("junhai", sent.getString("us_type"));
        assertEquals("100", sent.getString("game_id"));
        assertEquals("jh", sent.getString("channel_id"));
        assertEquals("a+b", sent.getString("acode"));
        assertEquals("s%261", sent.getString("tokenKey"));

        // Further logins, one meeting the stub's default login answer and one a queued success,
        // must add no second nativeCallback.
        UserSystemManager.login();
        ChannelInterface.answer("login", 0, new JSONObject("{uid:'a',session_id:'s',channel:'jh'}"));
        UserSystemManager.login();
        assertEquals(1, count("native", "nativeCallback"));
    }

    @Test
    public void logoutFromTheSdkIsNotSentBack() {
        // An app-side logout reaches the SDK once. An SDK-side logout through onAccountLogout is
        // reported to native; after it, the next app logout makes no SDK call (count stays 1), and
        // only the one after that does (count 2).
        UserSystemManager.logout();
        assertEquals(1, count("ChannelInterface", "logout "));
        LoginListener.getInstance().onAccountLogout();
        assertEquals("nativeCallback kActionLogout kStatusSuccess logout", TestApp.last("native"));
        UserSystemManager.logout();
        assertEquals(1, count("ChannelInterface", "logout "));
        UserSystemManager.logout();
        assertEquals(2, count("ChannelInterface", "logout "));
    }

    @Test
    public void accountSwitchLogsOutWithOrWithoutSwitchSupport() {
        LoginListener listener = LoginListener.getInstance();
        // Without switch support, the switch ends as a logout sent to native and switchAccount is
        // never called. The prefix switchAccount does not match the isSupportSwitchAccount lines
        // that the support query also logs.
        ChannelInterface.setSupportSwitchAccount(false);
        listener.afterAccountSwitch(0, new JSONObject());
        assertEquals(0, count("ChannelInterface", "switchAccount"));
        assertEquals(1, count("native", "nativeCallback kActionLogout"));

        // With support, a queued failure (code 1) sends no logout. The next switch takes the
        // default 0, sends the second logout and makes two switchAccount calls in all.
        ChannelInterface.setSupportSwitchAccount(true);
        ChannelInterface.answer("switchAccount", 1, new JSONObject());
        listener.afterAccountSwitch(0, new JSONObject());
        assertEquals(1, count("native", "nativeCallback kActionLogout"));
        listener.afterAccountSwitch(0, new JSONObject());
        // Puts the stub flag back to false before the counts are read; it does not change them.
        ChannelInterface.setSupportSwitchAccount(false);
        assertEquals(2, count("ChannelInterface", "switchAccount"));
        assertEquals(2, count("native", "nativeCallback kActionLogout"));
    }

    @Test
    public void purchaseSendsCentsAndTheAgentsNotifyUrl() {
        // No answer is queued, so buy gets the stub's default 1 and the pay callback reports a
        // failure with the order id. The logged buy call must end with count 1, 600 for amount 6,
        // and the notify URL with /junhai appended.
        UserSystemManager.purchase(product(6), null);
        assertTrue(lastCall("buy").endsWith("1, 600, https://pay.test/notify/junhai]"));
        assertEquals("nativeCallback kActionPay kStatusFail order-1", TestApp.last("native"));

        // Code 30001 sets the suffix to abc. The null that follows leaves it unchanged, since the
        // next URL still ends in /abc.
        UserSystemManager.extraAPI(30001, "abc");
        UserSystemManager.extraAPI(30001, null);
        // In debug mode the amount sent is 1 whatever the product costs, and with the queued
        // answer 0 the pay callback succeeds.
        UserSystemManager.sharedInstance().mUserSystem.isDebugMode = true;
        ChannelInterface.answer("buy", 0, new JSONObject());
        UserSystemManager.purchase(product(6), null);
        assertTrue(lastCall("buy").endsWith("1, 1, https://pay.test/notify/abc]"));
        assertEquals("nativeCallback kActionPay kStatusSuccess order-1", TestApp.last("native"));
    }

    @Test
    public void extraApiUploadsRoleDataAndHandsOnTheLoginAnswer() {
        String role = "{serverid:'s1',servername:'一区',rolename:'n',roleid:'r1',rolelevel:7}";
        int[] codes = { 2015, 444, 442 };
        for (int i = 0; i < codes.length; i++) {
            UserSystemManager.extraAPI(codes[i], role);
            String upload = lastCall("uploadUserData");
            assertTrue(upload, upload.contains("action=" + (i + 1)) && upload.contains("roleLevel=7"));
        }
        // Code 448 without a token must not reach onLoginRsp. With both uid and token, it wraps
        // them as loginInfo under code 0.
        UserSystemManager.extraAPI(448, "{uid:'u1'}");
        assertNull(lastCall("onLoginRsp"));
        UserSystemManager.extraAPI(448, "{uid:'u1',token:'t1'}");
        assertEquals("onLoginRsp [{\"code\":0,\"loginInfo\":{\"uid\":\"u1\",\"token\":\"t1\"}}]", lastCall("onLoginRsp"));
    }

    @Test
    public void queries() {
        // The agent is the stub's channel id, junhai.
        assertEquals("junhai", UserSystemManager.getAgent());
        assertFalse(UserSystemManager.hasUserCenter());
        assertNull(UserSystemManager.getSupportPayType());
    }

    @Test
    public void sdkErrorsBeforeInitReachToastAndNative() {
        // Init fails on this restart, so the logout call throws the stub's JunhaiRuntimeException.
        // The bridge must catch it, show a toast and send the exception's message under exceptions
        // as an extra API line to native.
        ChannelInterface.answer("init", 1, new JSONObject());
        TestApp.start();
        UserSystemManager.logout();
        assertEquals("尚未初始化成功", ShadowToast.getTextOfLatestToast());
        assertEquals("nativeCallback kActionExtraApi kStatusSuccess {\"exceptions\":\"logout: sdk not initialized\"}", TestApp.last("native"));
        // ReportStep sends its step string the same way, under steps.
        LogConfig.getInstance().ReportStep("10");
        assertEquals("nativeCallback kActionExtraApi kStatusSuccess {\"steps\":\"10\"}", TestApp.last("native"));
    }
}
