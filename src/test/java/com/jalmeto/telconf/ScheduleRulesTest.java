/*
 * Drives the new-conference form, the contact and group choosers and the main screen under
 * Robolectric, using the shared helpers of ScheduleJobsTest and ChoosePeopleTest to sign in, open
 * popups, find rows and tap days. Each test clicks through a screen and then asserts on
 * visibility, texts, toasts and dialogs. After a save it reads the stored conference back by its
 * id. The chooser test needs the host picked before the participants, because the participant
 * count then leaves that person out.
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.ChoosePeopleTest.newConference;
import static com.jalmeto.telconf.ScheduleJobsTest.conference;
import static com.jalmeto.telconf.ScheduleJobsTest.go;
import static com.jalmeto.telconf.ScheduleJobsTest.latestPopupContent;
import static com.jalmeto.telconf.ScheduleJobsTest.row;
import static com.jalmeto.telconf.ScheduleJobsTest.signIn;
import static com.jalmeto.telconf.ScheduleJobsTest.startLaterToday;
import static com.jalmeto.telconf.ScheduleJobsTest.tapDay;
import static com.jalmeto.telconf.Host.text;
import static com.jalmeto.telconf.ScheduleJobsTest.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmeto.telconf.data.entity.request.LoginRequest;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.jalmeto.telconf.ui.ViewPwdActivity;
import com.qunxun.baselib.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths under the schedule jobs: what the form shows and sends for each
 * choice, the server's refusals, the choosers' select-all and host rules, and a session lost.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    /**
     * The type popup toggles two rows together: fixed-password hides both the parties row and the
     * PIN row, and once shows them again. The attend-type list then toggles only the PIN row.
     */
    @Test
    public void theFormFollowsTypeAndAttendTypeAndShowsWhatTheServerRefuses() throws Exception {
        Activity op = newConference();
        View parties = op.findViewById(R.id.ll_conference_parties);
        View pin = op.findViewById(R.id.ll_identification);
        assertEquals(View.VISIBLE, pin.getVisibility());
        op.findViewById(R.id.ll_conference_type).performClick();
        latestPopupContent().findViewById(R.id.tv_fix_pwd_conference).performClick();
        assertEquals(View.GONE, parties.getVisibility());
        assertEquals(View.GONE, pin.getVisibility());
        op.findViewById(R.id.ll_conference_type).performClick();
        latestPopupContent().findViewById(R.id.tv_once_conference).performClick();
        assertEquals("一次性会议", text(op, R.id.tv_conference_type));
        assertEquals(View.VISIBLE, parties.getVisibility());
        assertEquals(View.VISIBLE, pin.getVisibility());
        // Item 1 of the attend-type list hides the PIN row and item 0 brings it back, so the form
        // ends with the PIN row visible before its button is clicked.
        op.findViewById(R.id.ll_attend_type).performClick();
        ((ListView) latestPopupContent()).performItemClick(null, 1, 1);
        assertEquals(View.GONE, pin.getVisibility());
        op.findViewById(R.id.ll_attend_type).performClick();
        ((ListView) latestPopupContent()).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, pin.getVisibility());
        // The PIN button is clicked while the PIN row is shown; the saved conference later reports
        // getIsNeedPin 1.
        op.findViewById(R.id.btn_identification).performClick();

        // Over 15 characters the subject is marked, but saving goes on.
        EditText subject = op.findViewById(R.id.et_conference_subject);
        // The limit counts characters: ten plus five Chinese characters give no error, and one
        // more sets the error text.
        subject.setText("一二三四五六七八九十一二三四五");
        assertNull(subject.getError());
        subject.setText("一二三四五六七八九十一二三四五六");
        assertEquals("会议主题不能超过15个字", subject.getError().toString());

        // The server refuses a conference without a start, then one longer than its limit.
        titleRight(op).performClick();
        Host.settle();
        assertEquals("Please choose the start date and time", ShadowToast.getTextOfLatestToast());
        startLaterToday(op);
        ((TextView) op.findViewById(R.id.et_conference_duration)).setText("300");
        titleRight(op).performClick();
        Host.settle();
        assertEquals("The duration must be 1 to 240 minutes", ShadowToast.getTextOfLatestToast());
        assertNull(Host.started());

        ((TextView) op.findViewById(R.id.et_conference_duration)).setText("60");
        Activity pwd = go(titleRight(op));
        assertTrue(pwd instanceof ViewPwdActivity);
        int id = pwd.getIntent().getIntExtra("conference_id", 0);
        assertEquals("一二三四五六七八九十一二三四五六", conference(id).getValue().getConferenceNameChina());
        assertEquals("ONCECONF", conference(id).getValue().getProductType());
        assertEquals(1, conference(id).getValue().getIsNeedPin());
    }

    /**
     * The host, 张伟, is chosen from contacts first, so the participant select-all later includes
     * that person and the form then drops them.
     */
    @Test
    public void choosersSelectAllDropTheHostAndStartFromTheLastChoice() throws Exception {
        Activity op = newConference();
        Activity contacts = go(go(op.findViewById(R.id.ll_host)).findViewById(R.id.ll_contact_user));
        go(row(contacts.findViewById(R.id.contact_list), "张伟"));
        contacts = go(go(op.findViewById(R.id.ll_participate)).findViewById(R.id.ll_contact_user));
        // The right title button selects all 10 contacts and its text turns to 取消. Confirming
        // gives 9 on the form, the 10 less the host.
        titleRight(contacts).performClick();
        assertEquals("共10人", text(contacts, R.id.tv_person_size));
        assertEquals("取消", ((TextView) titleRight(contacts)).getText().toString());
        go(contacts.findViewById(R.id.tv_choose_confirm));
        // The host is not counted again among the participants.
        assertEquals("共9人", text(op, R.id.tv_participate_num));
        assertFalse(text(op, R.id.tv_participates).contains("张伟"));

        // Groups open with that choice: every group is ticked.
        Activity groups = go(go(op.findViewById(R.id.ll_participate)).findViewById(R.id.ll_group));
        RecyclerView list = groups.findViewById(R.id.contact_group_list);
        assertEquals("共10人", text(groups, R.id.tv_person_size));
        assertTrue(((CheckBox) row(list, "管理层").findViewById(R.id.iv_check)).isChecked());
        // After these two presses nobody is chosen: the count reads 0, confirm is disabled and 管理层
        // is unticked.
        titleRight(groups).performClick();
        titleRight(groups).performClick();
        assertEquals("共0人", text(groups, R.id.tv_person_size));
        assertFalse(groups.findViewById(R.id.tv_choose_confirm).isEnabled());
        assertFalse(((CheckBox) row(list, "管理层").findViewById(R.id.iv_check)).isChecked());

        // Choosing all of a group on its page ticks the group.
        Activity page = go(row(list, "市场部"));
        // Select-all on the 市场部 page confirms 3 people, who become the whole participant list. The
        // form shows them space-separated in the order given.
        titleRight(page).performClick();
        go(page.findViewById(R.id.tv_choose_confirm));
        assertEquals("共3人", text(groups, R.id.tv_person_size));
        assertTrue(((CheckBox) row(list, "市场部").findViewById(R.id.iv_check)).isChecked());
        go(groups.findViewById(R.id.tv_choose_confirm));
        assertEquals("刘洋 陈静 Bob Jones", text(op, R.id.tv_participates));
    }

    /**
     * The second login for admin goes straight through the HTTP service and blocks until answered.
     * The next day tap on main then meets the other-device dialog.
     */
    @Test
    public void aSessionTakenElsewhereEndsAtTheLoginChoice() throws Exception {
        Activity main = signIn();
        RetrofitUtils.getHttpService().login(new LoginRequest("admin", "admin123", "")).blockingFirst();
        tapDay(main, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号已在其他设备登录，请重新登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Back leaves the dialog showing, so only the positive button leads on. That button opens
        // LoginChooseActivity, leaves the stored isLogin reading false and finishes main.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(go(dialog.getButton(DialogInterface.BUTTON_POSITIVE)) instanceof LoginChooseActivity);
        assertFalse((Boolean) SPUtil.get("isLogin", false));
        assertTrue(main.isFinishing());
    }
}
