/*
 * Checks the rules under the monitor channel: how ConferenceUtil turns each received line into a
 * bus event, and how ConnectManager keeps one entry per billing code. It also checks how the
 * monitor screen copes with a channel the server does not know, one it cannot reach and one that
 * drops. Several tests plant a channel in the process-wide ConnectManager with cache() before
 * opening a conference, so the screen starts from it. A last test follows a visitor who joined by
 * pass code until the host ends the call.
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.Live.api;
import static com.jalmeto.telconf.Live.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hanzhifengyun.rxbus.OnSubscribe;
import com.hanzhifengyun.rxbus.RxBus;
import com.jalmeto.telconf.data.ConferenceUtil;
import com.jalmeto.telconf.data.ConnectData;
import com.jalmeto.telconf.data.ConnectManager;
import com.jalmeto.telconf.data.entity.response.ChannelInfoResponse;
import com.jalmeto.telconf.event.ConfAttrsNotify;
import com.jalmeto.telconf.event.ErrorMsgNotify;
import com.jalmeto.telconf.event.PartyAttrsNotify;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The rules and error paths of the monitor channel that the live-conference jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    @Before
    public void serve() {
        Host.serve();
    }

    @After
    public void close() {
        Host.closeAll();
        // A channel that a test put in the process-wide cache must not reach later tests.
        ConnectManager.getInstance().removeConnect(new ConnectData("60000012"));
        ConnectManager.getInstance().removeConnect(new ConnectData("60000001"));
    }

    /** Catches every event on the bus, as a screen's handlers do. */
    public static class Events {
        final List<String> seen = new ArrayList<String>();

        @OnSubscribe
        public void on(Object event) {
            String s = event.getClass().getSimpleName();
            if (event instanceof ConfAttrsNotify) {
                s += " " + ((ConfAttrsNotify) event).getBillingCode() + " " + ((ConfAttrsNotify) event).isLockState();
            } else if (event instanceof PartyAttrsNotify) {
                s += " " + ((PartyAttrsNotify) event).getPartyId() + " " + ((PartyAttrsNotify) event).isMuteState();
            } else if (event instanceof ErrorMsgNotify) {
                s += " " + ((ErrorMsgNotify) event).getErrorMsg();
            }
            seen.add(s);
        }
    }

    @Test
    public void eachLineFromTheChannelBecomesItsEvent() {
        Events events = new Events();
        RxBus.getInstance().register(events);
        // Ten lines go in and eight events come out. The bare PARTY_ATTR line and the
        // LS.NOTIFY~42~ form still parse, the cut-off CONF_ATTR line and HELLO give none, and the
        // PARTY_ATTR line has no mute field, hence null.
        String[] lines = {
                "LS.NOTIFY~{\"msgId\":\"CONF_ATTR\",\"billingCode\":\"B1\",\"lockState\":true,\"recordState\":\"1\"}",
                "{\"msgId\":\"PARTY_ATTR\",\"billingCode\":\"B1\",\"partyId\":\"7\",\"connectState\":\"3\"}",
                "LS.NOTIFY~42~{\"msgId\":\"CONF_DEL\",\"billingCode\":\"B1\"}",
                "LS.NOTIFY~{\"msgId\":\"PARTY_DEL\",\"billingCode\":\"B1\",\"partyId\":\"7\"}",
                "LS.NOTIFY~{\"msgId\":\"PARTY_ADD\",\"billingCode\":\"B1\"}",
                "LS.NOTIFY~{\"msgId\":\"CONF_ADD\",\"billingCode\":\"B2\"}",
                "INVALID", "UNAUTH", "LS.NOTIFY~{\"msgId\":\"CONF_ATTR\",", "HELLO"};
        for (String line : lines) {
            byte[] bytes = line.getBytes();
            // onRecv reports the whole line as taken, whether or not it became an event.
            assertEquals(bytes.length, ConferenceUtil.getInstance().onRecv(0, bytes, bytes.length));
        }
        // Runs what was posted to the main looper before the listener leaves and the list is read.
        Host.idle();
        RxBus.getInstance().unRegister(events);
        assertEquals("[ConfAttrsNotify B1 true, PartyAttrsNotify 7 null, ActiveConfRemovedNotify, PartyRemovedNotify,"
                + " PartyAddedNotify, ActiveConfAddedNotify, ErrorMsgNotify INVALID, ErrorMsgNotify UNAUTH]",
                events.seen.toString());
    }

    @Test
    public void oneEntryPerBillingCodeKeepsItsChannelAndClosesOnce() throws Exception {
        ConferenceUtil tm = ConferenceUtil.getInstance();
        tm.setHandler(new Handler(Looper.getMainLooper()));
        // Port 0 lets the system pick a free port, so connect gets a real local peer and a handle
        // of 0 or more.
        ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int h = tm.connect("127.0.0.1", peer.getLocalPort(), 0);
        assertTrue(h >= 0);
        ConnectManager manager = ConnectManager.getInstance();
        ConnectData first = new ConnectData("T1");
        ChannelInfoResponse channel = new ChannelInfoResponse();
        first.setChannelInfoResponse(channel);
        first.setConnected(true);
        manager.addConnect(first);
        ConnectData again = new ConnectData("T1");
        again.setH_session(h);
        // A second addConnect with the same code merges into the first entry: that object stays,
        // keeps its channel, takes the new session and has its connected flag reset to null.
        manager.addConnect(again);
        assertSame(first, manager.getConnect("T1"));
        assertSame(channel, first.getChannelInfoResponse());
        assertNull(first.isConnected());
        assertEquals(h, first.getH_session());

        // Closing through the second object closes the cached entry's session, which becomes -1,
        // so the handle can no longer send.
        manager.closeConnect(again);
        assertEquals(-1, first.getH_session());
        assertEquals(-1, tm.send(h, new byte[]{'x'}, 1));
        manager.removeConnect(new ConnectData("T1"));
        assertNull(manager.getConnect("T1"));
        peer.close();
    }

    /** Puts a channel in the app's cache for the billing code, as an earlier run left it. */
    private static void cache(String billingCode, JsonObject channel) {
        ConnectData data = new ConnectData(billingCode);
        data.setChannelInfoResponse(new Gson().fromJson(channel, ChannelInfoResponse.class));
        // Removes first because addConnect on a known code merges into the old entry instead of
        // putting this one in.
        ConnectManager.getInstance().removeConnect(data);
        ConnectManager.getInstance().addConnect(data);
    }

    /** A channel on this machine's port, as the server would give it out. */
    private static JsonObject localChannel(int port, int channelId) {
        JsonObject channel = new JsonObject();
        channel.addProperty("host", "127.0.0.1");
        channel.addProperty("port", port);
        channel.addProperty("channelId", channelId);
        return channel;
    }

    /** A channel of the server's monitor with an id that the server never gave out. */
    private static JsonObject unknownChannel(String billingCode) throws Exception {
        // Takes a real channel of the conference from the server's channel service, then sets
        // channelId to 0, an id the server never gave out.
        JsonObject channel = Live.call(SPUtil.get("env_file", "channel", "")
                + "clientChannel/acm?billingCode=" + billingCode, null).getAsJsonObject();
        channel.addProperty("channelId", 0);
        return channel;
    }

    @Test
    public void anUnknownChannelIsAnsweredInvalidAndReplaced() throws Exception {
        Activity main = Host.signIn("admin", "admin123");
        cache("60000012", unknownChannel("60000012"));
        cache("60000001", unknownChannel("60000001"));
        Activity conf = Live.open(main, "客户沟通会");
        assertTrue(shows(conf, "在线2人"));
        // A lock sent from a second client can only show on screen if the app got a working
        // channel in place of the cached one.
        api("monitor/v1/lock", "{\"billingCode\":\"60000012\",\"lockState\":true}");
        assertTrue(shows(conf, "会议已锁定"));
        ((TitlebarView) conf.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        // Host.launch gives MainActivity's intent to the live instance and destroys the monitor
        // above it.
        assertTrue(Host.follow() == main && conf.isDestroyed());
        main.findViewById(R.id.rt_conference).performClick();
        assertTrue(shows(main, "在线2人"));
        api("monitor/v1/lock", "{\"billingCode\":\"60000001\",\"lockState\":true}");
        assertTrue(shows(main, "会议已锁定"));
    }

    @Test
    public void aChannelThatCannotBeReachedOffersReconnect() throws Exception {
        Activity main = Host.signIn("admin", "admin123");
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Closing right after binding leaves a port nothing listens on, so the connect is refused.
        gone.close();
        cache("60000012", localChannel(gone.getLocalPort(), 1));
        Activity conf = Live.open(main, "客户沟通会");
        assertTrue(shows(conf, "连接服务器失败"));
        assertTrue(conf.findViewById(R.id.tv_reconnect).isShown());
        // Nothing has loaded, so a tap on record has no state to toggle and sends nothing.
        conf.findViewById(R.id.tv_record).performClick();
        Host.idle();
        assertEquals("0", Live.conf("60000012").get("stateRecord").getAsString());
    }

    /** True once the app has sent this line on the link. */
    private static Callable<Boolean> sent(final Socket link, final String line) {
        // got lives outside call, so bytes from earlier polls count; only available bytes are
        // read, so a poll never blocks.
        final StringBuilder got = new StringBuilder();
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                InputStream in = link.getInputStream();
                while (in.available() > 0) {
                    got.append((char) in.read());
                }
                return got.toString().contains(line + "\n");
            }
        };
    }

    @Test
    public void aLinkBackOnTheThirdTryIsKept() throws Exception {
        Activity main = Host.signIn("admin", "admin123");
        InetAddress local = InetAddress.getByName("127.0.0.1");
        ServerSocket peer = new ServerSocket(0, 1, local);
        peer.setSoTimeout(15000);
        int port = peer.getLocalPort();
        cache("60000012", localChannel(port, 7));
        Activity conf = Live.open(main, "客户沟通会");
        Socket link = peer.accept();
        // The app first authenticates with channel id 7, the one put in by cache.
        assertTrue(Live.until(sent(link, "LS.AUTH~7~0")));
        // The channel goes away: the tries 5 s and 20 s after the drop find nothing, the third, at 35 s, finds it back.
        link.close();
        peer.close();
        // 26 s passes the tries at 5 s and 20 s but not the one at 35 s, which comes about 9 s
        // after the port is bound again, within the 15 s accept wait.
        Live.runFor(26000);
        peer = new ServerSocket(port, 1, local);
        peer.setSoTimeout(15000);
        link = peer.accept();
        assertTrue(Live.until(sent(link, "LS.AUTH~7~0")));
        assertEquals(View.GONE, conf.findViewById(R.id.ll_server_connect).getVisibility());
        link.close();
        peer.close();
    }

    @Test
    public void theLinkComesBackAfterEachDrop() throws Exception {
        Activity conf = Live.fromSchedule("客户沟通会");
        assertTrue(shows(conf, "在线2人"));
        for (int i = 0; i < 3; i++) {
            // The network drops: libtm reports it, and the app retries 5 s later.
            ConferenceUtil.getInstance().onConnectionStatusChange(0, ConferenceUtil.ConnectionStatus.CS_DISCONNECTED.ordinal());
            // 6.5 s each time lets the 5 s retry finish before the next drop.
            Live.runFor(6500);
        }
        assertEquals(View.GONE, conf.findViewById(R.id.ll_server_connect).getVisibility());
        api("monitor/v1/lock", "{\"billingCode\":\"60000012\",\"lockState\":true}");
        assertTrue(shows(conf, "会议已锁定"));
    }

    @Test
    public void aVisitorSeesWhoJoinedAndIsSignedOutWhenTheHostEnds() throws Exception {
        // A visitor joins 60000013 by phone and pass code and sees three attended, with no
        // not-attended list. When the host ends the call from a second client, the dialog is
        // answered, LoginChooseActivity opens and isLogin is false.
        Activity list = ParticipantJobsTest.list(Live.quickLogin("13800000013", "400013"), "在线3人");
        assertTrue(shows(list, "已入会（3）"));
        assertEquals(View.GONE, list.findViewById(R.id.rv_not_attend).getVisibility());
        api("monitor/v1/over", "{\"billingCode\":\"60000013\"}");
        assertTrue(Live.until(Live.dialog("主持人已结束会议")));
        ParticipantJobsTest.answer("知道了");
        assertTrue(Live.next() instanceof LoginChooseActivity);
        assertFalse((Boolean) SPUtil.get("isLogin", false));
    }
}
