/*
 * Drives the conference monitor end to end through the app's screens, from two entry points: a
 * ConferenceActivity opened from a schedule row or by quick login, and the conference tab of the
 * main screen after sign-in. Each test first reads what the screen shows. It then changes the
 * conference, either by tapping a control or by calling the monitor API directly, and checks that
 * the change reaches the screen and, through Live.conf, Live.party or an API query, the server.
 * Host.serve runs before every test and Host.closeAll after it, so each test gets its own serve
 * and close pair.
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.Live.api;
import static com.jalmeto.telconf.Live.shows;
import static com.jalmeto.telconf.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jalmeto.telconf.ui.ConferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Watch a live conference and control it, on both monitor screens. */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {

    @Before
    public void serve() {
        // JUnit runs the matching close after every test, even one whose assertions failed.
        Host.serve();
    }

    @After
    public void close() {
        Host.closeAll();
    }

    @Test
    public void monitorFromScheduleRow() throws Exception {
        // The test assertions tie this row to billing code 60000012: the party added below and the
        // state read in the control test both use that code.
        Activity conf = Live.fromSchedule("客户沟通会");
        assertTrue(conf instanceof ConferenceActivity);
        assertTrue(shows(conf, "在线2人"));
        assertEquals("客户沟通会", text(conf, R.id.tv_conference_subject));
        // Only a fragment of the running clock is checked. It fits the roughly twenty minutes
        // since this conference's seeded start, -20 in ScheduleJobsTest.STARTS.
        assertTrue(shows(conf, "00:2"));
        // The party is added through the API and not the UI, so the join notice and the count
        // rising from 2 to 3 can only reach the screen through the app's own update path.
        api("monitor/v1/addparty", "{\"billingCode\":\"60000012\",\"partyName\":\"陈静\",\"phone\":\"13800000015\",\"role\":\"0\"}");
        assertTrue(shows(conf, "加入了会议"));
        assertTrue(shows(conf, "陈静"));
        assertTrue(shows(conf, "在线3人"));
    }

    @Test
    public void monitorAfterQuickLogin() throws Exception {
        // 400013 is the participant pass code of seed conference 13 (4000 + id, as
        // ScheduleJobsTest checks), hence the subject 项目周例会 and billing code 60000013 below.
        Activity conf = Live.quickLogin("13800000013", "400013");
        assertTrue(conf instanceof ConferenceActivity);
        assertTrue(shows(conf, "在线3人"));
        assertEquals("项目周例会", text(conf, R.id.tv_conference_subject));
        // Conference 13's seeded start lies ten minutes ahead, and its clock shows 00:00:00 rather
        // than a running time.
        assertEquals("00:00:00", text(conf, R.id.tv_conference_time_period));
        assertTrue(shows(conf, "退出"));
        // A visitor's title bar has no back part: a tap at its left starts nothing.
        ViewGroup bar = conf.findViewById(R.id.title_bar);
        assertEquals(View.GONE, bar.getChildAt(0).getVisibility());
        // The tap goes down and up at x=10, vertically centred, where the hidden first child would
        // sit; a null Host.started means no activity was launched by it.
        ScheduleJobsTest.touch(bar, 10, 10, bar.getHeight() / 2);
        Host.idle();
        assertNull(Host.started());
        // Invite and end are INVISIBLE for a visitor, not GONE, so they still keep their place in
        // the layout.
        assertEquals(View.INVISIBLE, conf.findViewById(R.id.tv_invite).getVisibility());
        assertEquals(View.INVISIBLE, conf.findViewById(R.id.tv_close_conference).getVisibility());
        // A lock made outside the app must still raise its notice on the visitor's screen.
        api("monitor/v1/lock", "{\"billingCode\":\"60000013\",\"lockState\":true}");
        assertTrue(shows(conf, "会议已锁定"));
    }

    @Test
    public void monitorOnConferenceTab() throws Exception {
        // After sign-in the conference tab shows the room with billing code 60000001, the code
        // used by the API calls below.
        final Activity main = Host.signIn("admin", "admin123");
        main.findViewById(R.id.rt_conference).performClick();
        assertTrue(shows(main, "在线2人"));
        assertEquals("王建国的会议室", text(main, R.id.tv_conference_subject));
        // The room went live 15 minutes before the server loaded, counted from that minute.
        assertTrue(Live.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.tv_conference_time_period).matches("00:1[56]:\\d\\d");
            }
        }));
        // The mute call addresses parties by id, so the id is first looked up by name from the
        // server state.
        String id = Live.party("60000001", "欧阳明").get("partyId").getAsString();
        api("monitor/v1/muteparty", "{\"billingCode\":\"60000001\",\"partyMuted\":true,\"partyIds\":[\"" + id + "\"]}");
        assertTrue(shows(main, "被静音"));
        assertTrue(shows(main, "欧阳明"));
    }

    @Test
    public void controlLockMuteRecordAndEnd() throws Exception {
        Activity conf = Live.fromSchedule("客户沟通会");
        assertTrue(shows(conf, "在线2人"));
        // After each tap, both the notice and the button's label switching to the reverse action
        // confirm the new state.
        conf.findViewById(R.id.tv_lock_conference).performClick();
        assertTrue(shows(conf, "会议已锁定"));
        assertEquals("解锁会议", text(conf, R.id.tv_lock_conference));
        conf.findViewById(R.id.tv_mute_all).performClick();
        assertTrue(shows(conf, "会议已全员静音"));
        assertEquals("解除静音", text(conf, R.id.tv_mute_all));
        conf.findViewById(R.id.tv_record).performClick();
        assertTrue(shows(conf, "会议开始录音"));
        assertEquals("停止录音", text(conf, R.id.tv_record));
        // The server state is read only after all three taps, so all three flags must hold
        // together; stateRecord is compared as the string "1".
        JsonObject state = Live.conf("60000012");
        assertTrue(state.get("lockState").getAsBoolean());
        assertTrue(state.get("confMuted").getAsBoolean());
        assertEquals("1", state.get("stateRecord").getAsString());

        // Ending finishes the monitor activity; Live.finishing(conf) is the condition awaited, and
        // isConfActive then reads false.
        conf.findViewById(R.id.tv_close_conference).performClick();
        assertTrue(Live.until(Live.finishing(conf)));
        assertFalse(Live.conf("60000012").get("isConfActive").getAsBoolean());
    }

    @Test
    public void controlEndOnConferenceTab() throws Exception {
        Activity main = Host.signIn("admin", "admin123");
        main.findViewById(R.id.rt_conference).performClick();
        assertTrue(shows(main, "在线2人"));
        // Locking first shows that ending also clears the lock notice: afterwards the count reads
        // 0 and Live.find finds no lock text.
        main.findViewById(R.id.tv_lock_conference).performClick();
        assertTrue(shows(main, "会议已锁定"));
        main.findViewById(R.id.tv_close_conference).performClick();
        assertTrue(shows(main, "在线0人"));
        assertNull(Live.find(main, "会议已锁定"));
        // Once the conference is ended, the attendance query for 60000001 answers an empty JSON
        // array.
        assertEquals(0, api("monitor/v1/attendance", "{\"billingCode\":\"60000001\"}").getAsJsonArray().size());
    }
}
