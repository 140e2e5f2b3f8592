/*
 * Works the participant list of a running conference, opened from either monitor screen, through
 * its two grids of attended and not-attended tiles. Each step taps a tile control or a dialog
 * button, then checks the section counts on the list and the server's view of the party, through
 * Live.party or a monitor API call. The static helpers chain together: list opens the screen from
 * the online count, tile finds a person's view in one grid, and answer presses a button in the
 * latest dialog.
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.Live.api;
import static com.jalmeto.telconf.Live.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Manage the people of a running conference on the participant list. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantJobsTest {

    @Before
    public void serve() {
        Host.serve();
    }

    @After
    public void close() {
        Host.closeAll();
    }

    /** Opens the participant list from a monitor screen that shows the number online. */
    static Activity list(Activity monitor, String online) throws Exception {
        // The online count must match first, so the list is opened only from a monitor that shows
        // this number; Live.next then gives the activity that the tap opened.
        assertTrue(shows(monitor, online));
        monitor.findViewById(R.id.ll_online_num).performClick();
        return Live.next();
    }

    /**
     * grid is a view id, rv_attend or rv_not_attend, and Live.row looks only inside that grid for
     * the view that shows the name.
     */
    static View tile(Activity list, int grid, String name) throws Exception {
        return Live.row(list.findViewById(grid), name);
    }

    /** Taps the button of the dialog that shows now. */
    static void answer(String button) {
        // Only the most recent dialog is searched, so call this while the wanted dialog is the
        // latest one shown.
        Live.button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void manageWhoJoined() throws Exception {
        Activity conf = Live.fromSchedule("客户沟通会");
        Activity list = list(conf, "在线2人");
        assertTrue(shows(list, "已入会（2）"));
        assertTrue(shows(list, "未入会（1）"));
        assertTrue(shows(list, "陈静"));

        // On an attended tile this control mutes: the label turns to the cancel-mute text, and the
        // server's isMute agrees.
        tile(list, R.id.rv_attend, "Bob Jones").findViewById(R.id.tv_dial_mute).performClick();
        assertTrue(shows(list, "取消静音"));
        assertTrue(Live.party("60000012", "Bob Jones").get("isMute").getAsBoolean());

        tile(list, R.id.rv_attend, "Bob Jones").findViewById(R.id.iv_role).performClick();
        assertTrue(Live.dialog("确定将Bob Jones设为主持人吗？").call());
        // Cancelling must close the dialog and leave the role at "0". After confirming, the role
        // becomes "2", and the host notice shows on the monitor screen, not on the list.
        answer("取消");
        Host.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", Live.party("60000012", "Bob Jones").get("role").getAsString());
        tile(list, R.id.rv_attend, "Bob Jones").findViewById(R.id.iv_role).performClick();
        answer("确定");
        assertTrue(shows(conf, "被设为主持人"));
        assertEquals("2", Live.party("60000012", "Bob Jones").get("role").getAsString());

        // Removing an attended party drops the attended count from 2 to 1, raises the not-attended
        // count from 1 to 2, and leaves Live.party with no match for the name.
        tile(list, R.id.rv_attend, "Bob Jones").findViewById(R.id.iv_remove).performClick();
        assertTrue(shows(list, "已入会（1）"));
        assertTrue(shows(list, "未入会（2）"));
        assertNull(Live.party("60000012", "Bob Jones"));
    }

    @Test
    public void manageWhoDidNotJoin() throws Exception {
        Activity main = Host.signIn("admin", "admin123");
        main.findViewById(R.id.rt_conference).performClick();
        Activity list = list(main, "在线2人");
        assertTrue(shows(list, "未入会（1）"));
        String host = Live.party("60000001", "赵磊").get("partyId").getAsString();
        String other = Live.party("60000001", "欧阳明").get("partyId").getAsString();
        // Hanging up both parties at once moves them to the not-attended section: 1 + 2 = 3.
        api("monitor/v1/hanghupparty", "{\"billingCode\":\"60000001\",\"partyIds\":[\"" + host + "\",\"" + other + "\"]}");
        assertTrue(shows(list, "未入会（3）"));

        // Taken off the invitation elsewhere: no push tells of it, the list shows it once pulled.
        api("monitor/v1/batchremoveparty", "{\"billingCode\":\"60000001\",\"phones\":[\"13800000017\"]}");
        // settle lets pending work run first, so the unchanged 3 shows that the list did not
        // update on its own.
        Host.settle();
        assertTrue(shows(list, "未入会（3）"));
        // After the pull, 13800000017 is gone from the invitation, and the count goes from 3 to 2.
        pull(list.findViewById(R.id.refresh_scroll_view));
        assertTrue(shows(list, "未入会（2）"));

        // On a not-attended tile the same control dials out: David Lee joins, so attended goes
        // from 0 to 1 and not attended from 2 to 1.
        tile(list, R.id.rv_not_attend, "David Lee").findViewById(R.id.tv_dial_mute).performClick();
        assertTrue(shows(list, "已入会（1）"));
        assertTrue(shows(list, "未入会（1）"));

        // Removing the last not-attended party asks first. After confirming, both the list and the
        // nonattendance query are empty.
        tile(list, R.id.rv_not_attend, "赵磊").findViewById(R.id.iv_remove).performClick();
        answer("确定");
        assertTrue(shows(list, "未入会（0）"));
        assertEquals(0, api("monitor/v1/nonattendance", "{\"billingCode\":\"60000001\"}").getAsJsonArray().size());
    }

    /** Pulls the list down from its top and lets go, as a finger does. */
    private static void pull(View view) {
        // Every event shares the down time t. Thirty moves in 30 px steps, from y=30 to y=900,
        // make a long drag down from near the top before ACTION_UP releases it at 900.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
    }
}
