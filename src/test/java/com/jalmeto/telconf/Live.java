package com.jalmeto.telconf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeto.telconf.ui.LoginActivity;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.qunxun.baselib.utils.SPUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.Callable;

/** What the live-conference tests look at on screen, and the server seen from another client. */
final class Live {
    private Live() {
    }

    /** The shown view under root (itself included) whose text contains the given text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button under root that reads exactly the text. */
    static View button(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Runs the app, its clock and its drawing (frames come as the clock moves on) until the
     * condition holds, for at most 10 s; answers whether it held.
     */
    static boolean until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Host.idleFor(20);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the app, its clock and its drawing for the given real time. */
    static void runFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Host.idleFor(20);
            Thread.sleep(20);
        }
    }

    /** True once a dialog that shows the text is up. */
    static Callable<Boolean> dialog(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
            }
        };
    }

    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** Runs the app until the screen shows the text; true when it does. */
    static boolean shows(final Activity activity, final String text) throws Exception {
        return until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(activity, text) != null;
            }
        });
    }

    /** The row of a list that shows the text, scrolled to as a person would. */
    static View row(View view, String text) throws Exception {
        final RecyclerView list = (RecyclerView) view;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            Host.idleFor(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the right-hand text of a screen's title bar. */
    static void titleRight(Activity activity) {
        ViewGroup bar = activity.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** A request to the server as another client signed in with the same token; answers value. */
    static JsonElement api(String path, String json) throws Exception {
        return call(SPUtil.get("env_file", "base", "") + path, json);
    }

    /** POSTs the json to the URL, or GETs it when json is null, with the app's token. */
    static JsonElement call(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("token", (String) SPUtil.get("token", ""));
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
        }
        JsonObject answer = new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
        if (!answer.get("success").getAsBoolean()) {
            throw new AssertionError(url + ": " + answer);
        }
        return answer.get("value");
    }

    /** Runs the app until it starts an activity, and brings that one up. */
    static Activity next() throws Exception {
        assertTrue("no activity started", Host.awaitStart());
        return Host.follow();
    }

    /** Signs in as admin and opens the monitor of a seed conference by its schedule row. */
    static Activity fromSchedule(String name) throws Exception {
        return open(Host.signIn("admin", "admin123"), name);
    }

    /**
     * Opens the monitor of a seed conference by its row on the main screen's schedule; when the
     * conference is not dated today (a run just after midnight), taps its date on the calendar first.
     */
    static Activity open(Activity main, String name) throws Exception {
        LocalDate today = LocalDate.now();
        JsonObject page = api("appconference/v1/querypage", "{\"startDate\":\"" + today.minusDays(1)
                + "\",\"endDate\":\"" + today.plusDays(1) + "\",\"pageNum\":1,\"pageSize\":100}").getAsJsonObject();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject conf = e.getAsJsonObject();
            int days = (int) ChronoUnit.DAYS.between(today, LocalDate.parse(conf.get("confDate").getAsString()));
            if (name.equals(conf.get("conferenceNameChina").getAsString()) && days != 0) {
                ScheduleJobsTest.tapDay(main, days);
            }
        }
        row(main.findViewById(R.id.conference_recycler), name).findViewById(R.id.tv_conference_status).performClick();
        return next();
    }

    /** Joins a conference with phone and pass code on the quick-login screen. */
    static Activity quickLogin(String phone, String passCode) throws Exception {
        Activity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("loginType", LoginChooseActivity.TYPE_QUICK_LOGIN));
        Host.settle();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(passCode);
        login.findViewById(R.id.btn_login).performClick();
        return next();
    }

    /** The conference's state as the server answers it. */
    static JsonObject conf(String billingCode) throws Exception {
        return api("monitor/v1/queryconf", "{\"billingCode\":\"" + billingCode + "\"}").getAsJsonObject();
    }

    /** The person in the call with that name, as the server answers it, or null. */
    static JsonObject party(String billingCode, String name) throws Exception {
        for (JsonElement e : api("monitor/v1/attendance", "{\"billingCode\":\"" + billingCode + "\"}").getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("nameChina").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
