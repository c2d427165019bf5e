/*
 * Exercises ContentManager.sendHttpRequest directly against the server replacement, which is
 * started once for the class. The listener field records the message type, error code and reply
 * data, and whether the callback ran on the main looper. send clears the type and data, sends, and
 * polls until data arrive, so after each call gotCode and gotDatas describe that reply only. The
 * tests cover login and registration codes with the session header, replies that fill
 * ContentManager's lists and fields, the device-change flag and an unreachable server.
 */
package com.ralvonix.iptv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** ContentManager against the server replacement on 127.0.0.1:8280. */
@RunWith(RobolectricTestRunner.class)
public class ContentManagerTest {

    /**
     * -1 means no reply yet; send resets it before each request.
     */
    private int gotType = -1;
    private int gotCode = -1;
    private String[] gotDatas;
    private boolean onMainThread;

    private final ContentManager.OnResponseListener listener = new ContentManager.OnResponseListener() {
        @Override
        public void onResponse(int messageType, int errorCode, String... datas) {
            gotType = messageType;
            gotCode = errorCode;
            gotDatas = datas;
            // send asserts this, so every reply must reach the listener on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    };

    @BeforeClass
    public static void startServer() {
        // Started once before all tests, on the same port AppFlow uses.
        server.IptvServer.start(AppFlow.PORT);
    }

    /** Sends one request and runs the main looper until its reply reached the listener; returns the code. */
    private int send(ContentManager cm, int type, String... args) throws Exception {
        gotType = -1;
        gotDatas = null;
        // Returns before the reply arrives; the listener is called later, which is why the poll
        // follows.
        cm.sendHttpRequest(listener, type, args);
        assertTrue("no reply to " + type, AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return gotDatas != null;
            }
        }, 10000));
        assertEquals(type, gotType);
        assertTrue(onMainThread);
        return gotCode;
    }

    private ContentManager registered() throws Exception {
        ContentManager cm = new ContentManager();
        // System.nanoTime makes the account name unique, so type 1 succeeds with 0 on every run.
        assertEquals(0, send(cm, 1, "cmtest_" + System.nanoTime(), "pw1"));
        return cm;
    }

    @Test
    public void loginRepliesAndSession() throws Exception {
        ContentManager cm = new ContentManager();
        // no session yet: the server refuses member requests
        assertEquals(20005, send(cm, 41));
        String account = "cmtest_" + System.nanoTime();
        // Type 0 on an account not yet created gives 20001; type 1 below creates it.
        assertEquals(20001, send(cm, 0, account, "pw1"));
        // Set to non-default values, so the checks after the successful type 1 show that the reply
        // reset them.
        cm.role = 2;
        cm.enable_server_watch = true;
        assertEquals(0, send(cm, 1, account, "pw1"));
        assertEquals(Collections.singletonList("null"), Arrays.asList(gotDatas));
        assertEquals(0, cm.role);
        assertNull(cm.expireTime);
        assertFalse(cm.enable_server_watch);
        // The session token travels in the X-Session request header.
        String token = cm.requestHeader_fromCManager().get("X-Session");
        assertFalse(token.isEmpty());
        assertEquals(20002, send(cm, 0, account, "wrong"));
        assertEquals(0, send(cm, 0, account, "pw1"));
        // A new login replaces the token.
        assertFalse(token.equals(cm.requestHeader_fromCManager().get("X-Session")));

        // the session goes back with later requests; 41 sets user_bonus_point from datas[1]
        cm.user_bonus_point = 99;
        assertEquals(0, send(cm, 41));
        assertEquals(6, gotDatas.length);
        assertEquals("0", gotDatas[1]);
        assertEquals(0, cm.user_bonus_point);

        // a null listener gets no call, but the login still takes effect
        ContentManager quiet = new ContentManager();
        // With a null listener nothing is called back, so the poll below watches the session
        // header instead.
        quiet.sendHttpRequest(null, 0, account, "pw1");
        final ContentManager q = quiet;
        assertTrue(AppFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !q.requestHeader_fromCManager().get("X-Session").isEmpty();
            }
        }, 10000));
    }

    @Test
    public void repliesUpdateFields() throws Exception {
        ContentManager cm = registered();

        // A type 6 reply has six fields: a stream link under /hls/, then "cht", "false" and "null"
        // at indexes 2 to 4.
        assertEquals(0, send(cm, 6, "ch_news1"));
        assertEquals(6, gotDatas.length);
        assertTrue(gotDatas[0].startsWith("https://127.0.0.1:8280/hls/"));
        assertEquals("cht", gotDatas[2]);
        assertEquals("false", gotDatas[3]);
        assertEquals("null", gotDatas[4]);

        assertEquals(0, send(cm, 13, "vod_drama1"));
        // Type 13 stores the item in the static cHdataArrayObject; its datas[0] is just "null".
        assertEquals("vod_drama1", ContentManager.cHdataArrayObject.getString("_id"));
        assertEquals("null", gotDatas[0]);

        // Offsets 0 and 86400000, which is one day in milliseconds, give the EPG range.
        assertEquals(0, send(cm, 10, "ch_news1", cm.getISO8601StringForCurrentDate(0), cm.getISO8601StringForCurrentDate(86400000L)));
        int epgs = cm.listEPGs.size();
        assertTrue(epgs > 0);
        assertNotNull(cm.listEPGs.get(0).startTime);
        assertEquals(0, send(cm, 48, "ch_news1", cm.getISO8601StringForCurrentDate(0), cm.getISO8601StringForCurrentDate(86400000L)));
        // Type 48 on the same range leaves the EPG count unchanged.
        assertEquals(epgs, cm.listEPGs.size());

        assertEquals(0, send(cm, 29));
        assertEquals("vip_sub_month", cm.listProducts.get(0).id);
        assertEquals(0, send(cm, 40));
        assertEquals("bp_vip3", cm.listBonus_Products.get(0)._id);
        // A placeholder bill, so an empty list afterwards proves that type 31 cleared it.
        cm.listBills.add(new TypeBill());
        assertEquals(0, send(cm, 31, "2020-01-01T00:00:00.00Z", "2099-12-31T23:59:59.99Z"));
        assertTrue(cm.listBills.isEmpty());

        // raw replies: datas[0] is the whole reply, its "data" the server's data
        assertEquals(0, send(cm, 56));
        // For type 56, datas[0] holds the whole reply JSON.
        assertNotNull(new JSONObject(gotDatas[0]).getJSONObject("data").getJSONArray("searchList"));
    }

    @Test
    public void otherDeviceSets20003() throws Exception {
        ContentManager cm = new ContentManager();
        String account = "cmtest_" + System.nanoTime();
        assertEquals(0, send(cm, 1, account, "pw1"));
        Map<String, String> other = new HashMap<String, String>();
        other.put("X-Device", "another-device");
        // A login from a different X-Device, posted directly, takes over the account.
        HttpWebRequest.SendHttpPost("https://127.0.0.1:8280/api/msg/2", "a0=" + account + "&a1=pw1", other);
        // The flag stays unset until this ContentManager makes its next request.
        assertFalse(cm.isChangeDeive);
        // That next request gets 20003, which sets isChangeDeive.
        assertEquals(20003, send(cm, 41));
        assertTrue(cm.isChangeDeive);
    }

    @Test
    public void loginsOwn20003LeavesFlagUnset() throws Exception {
        ContentManager cm = new ContentManager();
        String account = "cmmove_" + System.nanoTime();
        Map<String, String> other = new HashMap<String, String>();
        other.put("X-Device", "another-device");
        // The account is created from another device via msg/1.
        HttpWebRequest.SendHttpPost("https://127.0.0.1:8280/api/msg/1", "a0=" + account + "&a1=pw1", other);
        // Login type 0 from here gets 20003, type 2 then succeeds, and neither sets the flag.
        assertEquals(20003, send(cm, 0, account, "pw1"));
        assertEquals(0, send(cm, 2, account, "pw1"));
        assertFalse(cm.isChangeDeive);
    }

    @Test
    public void serverDownGives90001() throws Exception {
        ContentManager cm = new ContentManager() {
            @Override
            public String get_now_Server_Domain() {
                // Port 9 on localhost, where the server does not listen, so each connection fails.
                return "127.0.0.1:9";
            }
        };
        assertEquals(90001, send(cm, 6, "ch_news1"));
        // The failure reply keeps the shape of its type: six "null" fields for 6, one for 15.
        assertEquals(Arrays.asList("null", "null", "null", "null", "null", "null"), Arrays.asList(gotDatas));
        assertEquals(90001, send(cm, 15));
        assertEquals(Collections.singletonList("null"), Arrays.asList(gotDatas));
    }
}
