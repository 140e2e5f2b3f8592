/*
 * Robolectric tests of account edge cases: a check code, a token replaced by another login, an
 * unreachable server and a splash brought to the front. They reuse the static helpers of
 * AccountJobsTest and keep the StubServer returned by Host.serve() in a field, so a test can ask
 * it for the last check code or its base URL; a test that serves a changed seed puts the new
 * server in that field. As in AccountJobsTest, stub.data is cleared after each test so a changed
 * seed does not reach later tests.
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.AccountJobsTest.click;
import static com.jalmeto.telconf.AccountJobsTest.next;
import static com.jalmeto.telconf.AccountJobsTest.start;
import static com.jalmeto.telconf.AccountJobsTest.toast;
import static com.jalmeto.telconf.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.jalmeto.telconf.ui.MainActivity;
import com.qunxun.baselib.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** The rules and error paths that the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    StubServer server;

    @Before
    public void serve() {
        server = Host.serve();
    }

    @After
    public void seedBack() {
        System.clearProperty("stub.data");
    }

    /** When the server asks for it the check code is shown; a wrong one is refused with a new code. */
    @Test
    public void checkCodeShownAndAWrongCodeRefused() throws Exception {
        JsonObject seed = AccountJobsTest.seed();
        seed.addProperty("checkCodeShown", true);
        // Serving the changed seed replaces the field, so lastCheckCode reads from the server the
        // app now talks to.
        server = AccountJobsTest.serve(seed);
        final Activity login = click(start(), R.id.btn_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_check_code).getVisibility());
        // The first image is kept so that a refreshed one can be told apart by identity.
        final Drawable first = image(login, null);
        String code = server.lastCheckCode();
        type(login, R.id.et_username, "user");
        type(login, R.id.et_pwd, "user123");
        // A code that surely differs from the real one: "0000", or "1111" when the real code is
        // "0000".
        type(login, R.id.et_check_code, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Wrong check code", toast());
        // A refused code loads a new image; this wait passes only once a different Drawable is
        // shown.
        image(login, first);
        assertNull(Host.started());
        // Read after the refresh, so it is the code of the image now shown.
        type(login, R.id.et_check_code, server.lastCheckCode());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A sign-in elsewhere replaces the token: the next request signs this one out. */
    @Test
    public void aReplacedTokenSignsOut() throws Exception {
        Activity main = Host.signIn("user", "user123");
        // A second login for the same account, sent straight to the stub outside the app, makes
        // the server issue a new token, so the token the app holds is replaced.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "v1/login")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"username\":\"user\",\"password\":\"user123\"}")).build()).execute().close();
        // Opening the profile sends a request with the old token, which brings up the signed-out
        // dialog.
        click(main, R.id.rt_mine);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.other_device_login_tip),
                shadowOf(dialog).getMessage().toString());
        // The dialog can't be dismissed with Back; only its positive button leads on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(LoginChooseActivity.class.getName(), Host.started().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse((Boolean) SPUtil.get("isLogin", false));
        assertEquals("", SPUtil.get("token", ""));
    }

    /** A server out of reach shows the transport error and keeps the session. */
    @Test
    public void anUnreachableServerKeepsTheSession() throws Exception {
        Activity main = Host.signIn("user", "user123");
        // Port 0 asks for any free port; once the socket is closed, most likely nothing listens
        // there, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        SPUtil.put("env_file", "base", "http://127.0.0.1:" + port + "/telconf/");
        main.findViewById(R.id.rt_mine).performClick();
        // The transport error message names the port, so this tells it apart from other toasts.
        assertTrue(toast().contains(String.valueOf(port)));
        Host.settle();
        // No signed-out dialog: a transport failure is not treated like a replaced token.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
        assertTrue((Boolean) SPUtil.get("isLogin", false));
    }

    /** A splash that only brought the running app to the front closes at once. */
    @Test
    public void splashBroughtToFrontClosesItself() throws Exception {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is the flag Android sets when a launch only brings an
        // existing task to the front.
        Activity splash = Host.launch(AccountJobsTest.launcher().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        Host.idleFor(800);
        assertTrue(splash.isFinishing());
        assertNull(Host.started());
    }

    /** Waits for the check-code image to be drawn (again), and answers it. */
    private static Drawable image(Activity login, final Drawable before) throws Exception {
        // Returns the Drawable once it is non-null and not the same object as before; pass null to
        // wait for the first image.
        final ImageView view = login.findViewById(R.id.iv_check_code);
        assertTrue(Host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null && view.getDrawable() != before;
            }
        }));
        return view.getDrawable();
    }
}
