/*
 * Holds one process-wide object that wraps the native conference transport and turns its events
 * into app events. onRecv takes raw bytes and posts typed notify objects on RxBus.
 * onConnectionStatusChange turns a status number into a Handler message. The native library must
 * be loaded and initTM called before the other native methods are used, and setHandler must be
 * called before any status change arrives.
 */
package com.jalmeto.telconf.data;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.hanzhifengyun.rxbus.RxBus;
import com.jalmeto.telconf.event.ActiveConfAddedNotify;
import com.jalmeto.telconf.event.ActiveConfRemovedNotify;
import com.jalmeto.telconf.event.ConfAttrsNotify;
import com.jalmeto.telconf.event.ErrorMsgNotify;
import com.jalmeto.telconf.event.PartyAddedNotify;
import com.jalmeto.telconf.event.PartyAttrsNotify;
import com.jalmeto.telconf.event.PartyRemovedNotify;

public class ConferenceUtil {
    private static ConferenceUtil instance;
    private static  final String TAG = "ConferenceUtil";
    /**
     * Target for connection status messages; if it is still null when a status arrives,
     * sendMessage throws.
     */
    private Handler handler;

    private ConferenceUtil() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Lazily makes the single instance on first call.
     */
    public static ConferenceUtil getInstance() {
        if (instance == null) {
            instance = new ConferenceUtil();
        }
        return instance;
    }

    /**
     * Decodes the bytes as UTF-8, keeps only the text after the last '~', and picks the event type
     * by substring. For example, "5~{\"type\":\"PARTY_ADD\"}" becomes the JSON after the '~',
     * which is read as a PartyAddedNotify. Checks run in order, so text holding both "CONF_ATTR"
     * and "PARTY_ADD" becomes a ConfAttrsNotify. Any decode or parse error is only printed, and
     * len is returned either way.
     */
    public int onRecv(int h, byte[] data, int len) {
        Log.i("NetworkUtils", "h=" + h + " recv data:len=" + len);
        try {
            String s = new String(data, "utf-8");
            String[] split = s.split("~");
            s = split[split.length - 1];
            Log.e(TAG, "msg: " + s);
            Gson gson = new Gson();
            if (s.contains("CONF_ADD")) {
                ActiveConfAddedNotify activeConfAddedNotify = gson.fromJson(s, ActiveConfAddedNotify.class);
                RxBus.getInstance().send(activeConfAddedNotify);
            }
            else if (s.contains("CONF_DEL")) {
                ActiveConfRemovedNotify activeConfRemovedNotify = gson.fromJson(s, ActiveConfRemovedNotify.class);
                RxBus.getInstance().send(activeConfRemovedNotify);
            }
            else if (s.contains("CONF_ATTR")) {
                ConfAttrsNotify confAttrsNotify = gson.fromJson(s, ConfAttrsNotify.class);
                RxBus.getInstance().send(confAttrsNotify);
            }
            else if (s.contains("PARTY_ADD")) {
                PartyAddedNotify partyAddedNotify = gson.fromJson(s, PartyAddedNotify.class);
                RxBus.getInstance().send(partyAddedNotify);
            }
            else if (s.contains("PARTY_DEL")) {
                PartyRemovedNotify partyRemovedNotify = gson.fromJson(s, PartyRemovedNotify.class);
                RxBus.getInstance().send(partyRemovedNotify);
            }
            else if (s.contains("PARTY_ATTR")) {
                PartyAttrsNotify partyAttrsNotify = gson.fromJson(s, PartyAttrsNotify.class);
                RxBus.getInstance().send(partyAttrsNotify);
            }
            else if (s.equals("UNAUTH")) {
                RxBus.getInstance().send(new ErrorMsgNotify("UNAUTH"));
            }
            else if (s.equals("INVALID")) {
                RxBus.getInstance().send(new ErrorMsgNotify("INVALID"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * The status number is compared to these ordinals, so the order CS_INIT=0, CS_CONNECTED=1,
     * CS_DISCONNECTED=2 must not change.
     */
    public enum ConnectionStatus{
        CS_INIT,
        CS_CONNECTED,
        CS_DISCONNECTED
    }

    @SuppressLint("LongLogTag")
    public void onConnectionStatusChange(int h, int cs) {
        Log.i("onConnectionStatusChange", "connection status change to:" + cs);
        // Maps status to message.what: disconnected (2) sends 3, connected (1) sends 4, init (0)
        // sends 5; any other value sends nothing.
        if(cs == ConnectionStatus.CS_DISCONNECTED.ordinal()){
            Message message = new Message();
            message.what = 3;
            handler.sendMessage(message);
        }
        else if(cs == ConnectionStatus.CS_CONNECTED.ordinal()){
            Message message = new Message();
            message.what = 4;
            handler.sendMessage(message);
        }
        else if(cs == ConnectionStatus.CS_INIT.ordinal()){
            Message message = new Message();
            message.what = 5;
            handler.sendMessage(message);
        }
    }

    /**
     * The native calls come from the "tm" library that App loads; initTM runs in App.onCreate
     * before super.onCreate.
     */
    public native void initTM();
    public native void freeTM();
    public native int connect(String ip, int port,int localPort);
    public native void setProperty(int h, String name, String key, String val);
    public native void close(int h);
    public native int send(int h, byte[] buf, int len);
    public native int reconnect(int h);
}
