package com.jalmeto.telconf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.jalmeto.telconf.ui.LoginActivity;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.qunxun.baselib.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The host's part, which Robolectric plays here: the stand-in server on 127.0.0.1 with its URLs in
 * env_file, the main looper run, and each activity the app starts brought up as Android would.
 */
public final class Host {
    private static final Map<String, ActivityController<? extends Activity>> LIVE =
            new LinkedHashMap<String, ActivityController<? extends Activity>>();
    private static StubServer server;

    private Host() {
    }

    /** Starts the stand-in server once, back at its seed state, and points the app at it. */
    public static StubServer serve() {
        if (server == null) {
            server = StubServer.start();
        } else {
            server.reset();
        }
        LIVE.clear();
        SPUtil.put("env_file", "base", server.baseUrl());
        SPUtil.put("env_file", "channel", server.channelUrl());
        return server;
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on by the given time, with every message due in it. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while answers come back from other threads, until the condition holds. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for a while, so that requests in flight are answered. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * Signs in on the login screen with an account and password, as a person does, and answers
     * the screen that the app opens then (null when it opens none).
     */
    public static Activity signIn(String account, String password) throws Exception {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("loginType", LoginChooseActivity.TYPE_LOGIN));
        settle();
        ((TextView) login.findViewById(R.id.et_username)).setText(account);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        awaitStart();
        Activity next = follow();
        settle();
        return next;
    }

    /** Runs the main looper until the app starts an activity, for at most 10 s; answers whether it did. */
    public static boolean awaitStart() throws Exception {
        return await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
    }

    /** The text that a TextView of the activity shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text that a TextView under the view shows. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The activity that the app started last, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Brings up the activity that an intent names, as Android would: a singleTask activity that is
     * still alive gets the intent through onNewIntent instead of a new instance, and the activities
     * above it are destroyed.
     */
    public static Activity launch(Intent intent) throws Exception {
        intent = delivered(intent);
        String name = intent.getComponent().getClassName();
        ActivityController<? extends Activity> live = LIVE.get(name);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0);
        if (live != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                && !live.get().isFinishing() && !live.get().isDestroyed()) {
            boolean above = false;
            for (Iterator<ActivityController<? extends Activity>> it = LIVE.values().iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> controller = it.next();
                if (above) {
                    if (!controller.get().isDestroyed()) {
                        controller.pause().stop().destroy();
                    }
                    it.remove();
                }
                above |= controller == live;
            }
            live.newIntent(intent);
            return live.get();
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        LIVE.remove(name);
        LIVE.put(name, controller);
        return controller.get();
    }

    /**
     * Follows the activity that the app started last, if any; answers it, or null. What the app
     * hands to Android (the dialer, the installer) is printed and not followed: the screen stays.
     * A permission request of the screen on top is allowed.
     */
    public static Activity follow() throws Exception {
        for (Intent next = started(); next != null; next = started()) {
            ComponentName component = next.getComponent();
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return launch(next);
            }
            System.out.println("== handed to Android: action " + next.getAction() + ", data " + next.getData()
                    + ", type " + next.getType());
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                ActivityController<? extends Activity> top = null;
                for (ActivityController<? extends Activity> controller : LIVE.values()) {
                    top = controller;
                }
                allow(top.get());
            }
        }
        return null;
    }

    /**
     * Answers the activity's permission request, if one is still open, as a person who allows it:
     * the permissions are granted and the activity hears so.
     */
    public static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || granted(request.requestedPermissions)) {
            return;
        }
        System.out.println("== permission allowed: " + Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The intent as Android hands it to an activity: a copy through a Parcel, sharing no extras with the sender. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Destroys every activity that launch brought up and that is still alive, as leaving the app
     * would, so that the screens close what they opened (monitor connections, receivers, bus).
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : LIVE.values()) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        LIVE.clear();
        idle();
    }
}
