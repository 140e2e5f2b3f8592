/*
 * Robolectric tests that drive the app the way a user does, with the launcher intent, clicks,
 * typed text and the Back key, against a stub HTTP server fed from seed.json. Before each test
 * Host.serve() is called, and after each test the stub.data system property is cleared, so a test
 * that serves a changed seed through serve(JsonObject) leaves the next test on the default seed.
 * The static helpers at the end are also imported by the other test classes. Server answers arrive
 * asynchronously, so the tests wait through Host.await, Host.awaitStart and Host.settle instead of
 * reading results right after a click, and Host.started() is read as the last activity start, null
 * when there was none.
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeto.telconf.ui.AboutActivity;
import com.jalmeto.telconf.ui.AgreementActivity;
import com.jalmeto.telconf.ui.ConferenceActivity;
import com.jalmeto.telconf.ui.LoginActivity;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.jalmeto.telconf.ui.MainActivity;
import com.jalmeto.telconf.ui.VersionUpdateActivity;
import com.qunxun.baselib.utils.SPUtil;
import com.vector.update_app.view.NumberProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The account jobs as a person does them: start, sign in, quick login, profile and logout,
 * update, about and agreements, and leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The page both agreement rows must load, compared with the WebView's last loaded URL in
     * aboutAndAgreements.
     */
    static final String AGREEMENT = "https://webtools.agreement.example/statics/UserAgreementAndPrivacyPolicy.html";

    @Before
    public void serve() {
        Host.serve();
    }

    /**
     * Clears the property that serve(JsonObject) sets, so a changed seed does not carry over into
     * later tests.
     */
    @After
    public void seedBack() {
        System.clearProperty("stub.data");
    }

    /** Without a session the app asks how to sign in; a saved one goes to the main screen. */
    @Test
    public void launchResumesTheSavedSession() throws Exception {
        // start() first checks the path without a session; signing in then saves one, so the
        // second launch of the launcher intent must go straight to the main screen.
        start();
        Host.signIn("admin", "admin123");
        Host.launch(launcher());
        // Gives the splash the same 800 ms of looper time that start() gives it before it starts
        // the next screen.
        Host.idleFor(800);
        Intent main = Host.started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("60000001", main.getStringExtra("billingCode"));
        assertEquals("ADMIN", main.getStringExtra("roleType"));
        assertEquals("100001", main.getStringExtra("host_pass_code"));
    }

    /** A wrong password shows the server's message; the right one opens the main screen. */
    @Test
    public void signInWithAccountAndPassword() throws Exception {
        Activity choose = start();
        Activity login = click(choose, R.id.btn_login);
        // For account login the phone row is hidden; quick login, in the next test, hides the
        // username row instead.
        assertEquals(View.GONE, login.findViewById(R.id.ll_phone).getVisibility());
        type(login, R.id.et_username, "user");
        type(login, R.id.et_pwd, "user1234");
        login.findViewById(R.id.btn_login).performClick();
        // The toast text is the server's message, so it is compared word for word.
        assertEquals("Wrong account or password", toast());
        // After the refused attempt no activity has been started.
        assertNull(Host.started());
        type(login, R.id.et_pwd, "user123");
        login.findViewById(R.id.btn_login).performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("60000002", main.getStringExtra("billingCode"));
        assertEquals("NORMAL", main.getStringExtra("roleType"));
        // isFinishing of the login screen is checked only after the started main screen has been
        // launched and the looper settled.
        Host.launch(main);
        Host.settle();
        assertTrue(login.isFinishing());
        // the next sign-in starts with the account filled in
        login = click(choose, R.id.btn_login);
        assertEquals("user", text(login, R.id.et_username));
    }

    /** A phone and the conference pass code open that conference as a visitor. */
    @Test
    public void quickLoginJoinsTheConference() throws Exception {
        Activity login = click(start(), R.id.btn_quick_login);
        assertEquals(View.GONE, login.findViewById(R.id.ll_username).getVisibility());
        type(login, R.id.et_phone, "13800000013");
        type(login, R.id.et_pwd, "400013");
        login.findViewById(R.id.btn_login).performClick();
        Intent conf = next();
        assertEquals(ConferenceActivity.class.getName(), conf.getComponent().getClassName());
        assertEquals("VISITOR", conf.getStringExtra("roleType"));
        assertEquals("60000013", conf.getStringExtra("billingCode"));
        assertEquals("PARTICIPANT", conf.getStringExtra("conferenceType"));
        // built here, not through Host, so that the test can close its monitor connection
        ActivityController<ConferenceActivity> monitor =
                Robolectric.buildActivity(ConferenceActivity.class, conf).setup();
        try {
            final Activity screen = monitor.get();
            // The subject comes from the server after the screen opens, so it is polled with
            // Host.await instead of being read once.
            assertTrue(Host.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "项目周例会".equals(text(screen, R.id.tv_conference_subject));
                }
            }));
            assertTrue(shows(screen, screen.getString(R.string.quit)));
            // A visitor gets no invite button; INVISIBLE, not GONE, keeps its space in the layout.
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_invite).getVisibility());
            // a visitor signs in again on the next start
            Host.launch(launcher());
            Host.idleFor(800);
            assertEquals(LoginChooseActivity.class.getName(), Host.started().getComponent().getClassName());
            // and quitting ends the visit
            tap(screen, screen.getString(R.string.quit));
            assertEquals(LoginChooseActivity.class.getName(), next().getComponent().getClassName());
            assertTrue(screen.isFinishing());
            assertFalse((Boolean) SPUtil.get("isLogin", false));
        } finally {
            // Runs in finally so the activity is taken down through pause, stop and destroy even
            // when an assertion fails.
            monitor.pause().stop().destroy();
        }
    }

    /** The profile shows who is signed in; logout ends the session and asks to sign in. */
    @Test
    public void profileAndLogout() throws Exception {
        Activity main = Host.signIn("user", "user123");
        click(main, R.id.rt_mine);
        // The profile fields are the ones the seed data gives the account "user".
        assertEquals("Lily Chen", text(main, R.id.tv_username));
        assertEquals("嘉美通信有限公司", text(main, R.id.tv_customer_name));
        assertEquals("普通用户", text(main, R.id.tv_rule));
        assertEquals("13800000002", text(main, R.id.tv_phone));
        main.findViewById(R.id.btn_logout).performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout clears both the login flag and the token; the second argument of SPUtil.get is
        // what an absent key gives back.
        assertFalse((Boolean) SPUtil.get("isLogin", false));
        assertEquals("", SPUtil.get("token", ""));
        Activity screen = Host.launch(login);
        Host.settle();
        // The login screen opened by logout is the account form, with the username row shown and
        // the last account kept.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_username).getVisibility());
        assertEquals("user", text(screen, R.id.et_username));
    }

    /** A newer, forced version opens the update screen, which downloads it and installs. */
    @Test
    public void forcedUpdateDownloadsTheNewVersion() throws Exception {
        // The seed is changed before start(), so the splash's version check already sees a forced
        // 1.1.0; aboutAndAgreements shows the app itself at 1.0.0.
        JsonObject seed = seed();
        JsonObject version = seed.getAsJsonObject("version");
        version.addProperty("version", "1.1.0");
        version.addProperty("forceupdate", true);
        version.addProperty("apk", "telconf-1.1.0.apk");
        serve(seed);
        start();
        Intent next = next();
        assertEquals(VersionUpdateActivity.class.getName(), next.getComponent().getClassName());
        Activity update = Host.launch(next);
        assertEquals("1.1.0", text(update, R.id.tv_version));
        assertEquals("1. 会议监控更稳定\n2. 修复已知问题", text(update, R.id.tv_update_desc));
        // A forced update offers no cancel button, and Back below does not close the screen.
        assertEquals(View.GONE, update.findViewById(R.id.iv_cancel).getVisibility());
        back(update);
        assertFalse(update.isFinishing());
        // The file is gone from the server when the download starts: the button comes back for another try.
        version.addProperty("apk", "telconf-1.1.1.apk");
        serve(seed);
        final View button = update.findViewById(R.id.btn_update);
        button.performClick();
        assertTrue(Host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getVisibility() == View.VISIBLE;
            }
        }));
        // With the file name set back, the second click downloads the file, and next() waits until
        // the install intent is started.
        version.addProperty("apk", "telconf-1.1.0.apk");
        serve(seed);
        button.performClick();
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        NumberProgressBar bar = update.findViewById(R.id.horizontal_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(100, bar.getProgress());
        // The download lands in the external cache dir under the name the seed gives.
        File apk = new File(update.getExternalCacheDir(), "telconf-1.1.0.apk");
        // An APK is a zip archive, so it must begin with the ZIP signature "PK"; ISO-8859-1 maps
        // each byte to exactly one char.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.ISO_8859_1).startsWith("PK"));
    }

    /**
     * The service number opens the dialer; a manual version check says the app is
     * current, About shows that version and both agreement rows open the agreement page.
     */
    @Test
    public void aboutAndAgreements() throws Exception {
        Activity choose = start();
        choose.findViewById(R.id.tv_service_number).performClick();
        Intent dial = Host.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries a tel: URI made of the service_number string resource with
        // nothing else added.
        assertEquals("tel:" + choose.getString(R.string.service_number), dial.getDataString());
        Activity main = Host.signIn("admin", "admin123");
        click(main, R.id.rt_mine);
        main.findViewById(R.id.rl_version_update).performClick();
        // With the unchanged seed the server's version is not newer, so a manual check only toasts
        // the latest-version tip.
        assertEquals(main.getString(R.string.lastest_version_tip), toast());
        Activity about = click(main, R.id.rl_about);
        assertEquals("1.0.0", text(about, R.id.tv_version));
        // rows and titles are parallel arrays: the row at index i must open an AgreementActivity
        // showing the title at index i, and both rows load the same page.
        int[] rows = {R.id.rl_user_agreement, R.id.rl_private_agreement};
        int[] titles = {R.string.user_agreement, R.string.private_agreement};
        for (int i = 0; i < rows.length; i++) {
            Activity agreement = click(about, rows[i]);
            assertTrue(agreement instanceof AgreementActivity);
            assertTrue(shows(agreement, about.getString(titles[i])));
            assertEquals(AGREEMENT, shadowOf((WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl());
        }
        // Confirms that the click on rl_about opened the About screen itself.
        assertTrue(about instanceof AboutActivity);
    }

    /** Back once warns; Back again within two seconds finishes every activity. */
    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        Activity choose = start();
        Activity main = Host.signIn("user", "user123");
        // The first Back only shows the warning toast, and the activity stays.
        back(main);
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second Back ends the process through exit, as the asserted "exit 0" shows. A
        // SecurityManager that refuses checkExit turns that into an exception the test can catch,
        // and its empty checkPermission overrides let every other permission check pass so the
        // rest of the code runs.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            back(main);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // The previous manager is put back in finally so later tests run without it even if
            // back() fails in another way.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        // Both the main screen and the earlier login choice are finishing, so the open activities
        // were finished before exit was called.
        assertTrue(main.isFinishing());
        assertTrue(choose.isFinishing());
    }

    // ---------------------------------------------------------------- as a person does it

    /** Starts the app with no session: the splash opens the login choice. */
    static Activity start() throws Exception {
        Host.launch(launcher());
        Host.idleFor(800);
        Intent next = Host.started();
        assertEquals(LoginChooseActivity.class.getName(), next.getComponent().getClassName());
        Activity choose = Host.launch(next);
        // Lets the login choice finish its start-up before the caller clicks on it.
        Host.settle();
        return choose;
    }

    static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent the home screen uses for this package; getLaunchIntentForPackage gives null
        // when the package has no launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Clicks a view and brings up the activity that the click opened (null when none). */
    static Activity click(Activity activity, int id) throws Exception {
        // Settles both before and after following, so the click's own work and then the new
        // activity's start-up have both run when it returns.
        activity.findViewById(id).performClick();
        Host.settle();
        Activity next = Host.follow();
        Host.settle();
        return next;
    }

    /** The activity that the app starts next, waiting for the answers that lead to it. */
    static Intent next() throws Exception {
        // Fails the test when no activity start happens within the wait of Host.awaitStart.
        assertTrue(Host.awaitStart());
        return Host.started();
    }

    /** The text of the next toast. */
    static String toast() throws Exception {
        // Only a toast shown after this call counts. This suits toasts that follow a server
        // answer; a toast shown at once by the preceding click is already in the count and would
        // not be found.
        final int shown = ShadowToast.shownToastCount();
        assertTrue(Host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > shown;
            }
        }));
        return ShadowToast.getTextOfLatestToast();
    }

    static void back(Activity activity) {
        // Both key events are sent because the Back action runs on key-up; Host.idle then runs
        // what the press posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    /**
     * Sets the text directly, with no key events or input method; text watchers still see the
     * change.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Whether a visible text on the screen reads so. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the visible text that reads so. */
    static void tap(Activity activity, String text) {
        // Throws NullPointerException, failing the test, when no visible view reads the text.
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first search in child order that returns the first match; a view that is not VISIBLE
     * hides its whole subtree. The text must match in full.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition carries the ViewGroup check, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The seed data, to change for one test. */
    static JsonObject seed() throws Exception {
        // Parsed anew on each call, so changes a test makes never reach the resource; the leading
        // slash reads seed.json from the classpath root.
        return new JsonParser().parse(new InputStreamReader(
                StubServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Serves a changed seed (the @After of each test class clears stub.data again). */
    static StubServer serve(JsonObject seed) throws Exception {
        // The changed seed goes into a temp file whose path is put in stub.data before
        // Host.serve() is called, and that serve's server is what callers get back.
        File file = File.createTempFile("seed", ".json");
        // Deleted only when the JVM exits, not when the test ends.
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(seed.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        System.setProperty("stub.data", file.getAbsolutePath());
        return Host.serve();
    }
}
