/*
 * Runs the schedule screens as a user would under Robolectric: the month calendar and its day
 * list, the create and edit form, delete, and the notice choice that follows saving. Each test
 * starts with signIn, which calls Host.serve and signs in as admin. Tests then move between
 * activities with go, which taps a view and returns the activity that was brought up. Results are
 * checked on screen, by reading views and the circles drawn on the calendar, and on the server, by
 * blocking calls through RetrofitUtils.getHttpService.
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.request.ParticipantListBean;
import com.jalmeto.telconf.data.entity.response.AppConferenceDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceNoticePreviewResponse;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.jalmeto.telconf.ui.ChooseAttendTypeActivity;
import com.jalmeto.telconf.ui.MainActivity;
import com.jalmeto.telconf.ui.OperateConferenceActivity;
import com.jalmeto.telconf.ui.ViewPwdActivity;
import com.qunxun.baselib.net.BaseHttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * The schedule jobs as a person does them: browse the calendar and its day lists, create, edit
 * and delete a conference, and send its notices.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    /** Seed conferences 11-16 as the list shows their names (without blanks), and their starts in minutes from now. */
    private static final String[] NAMES = {"晨会", "客户沟通会", "项目周例会", "产品评审会", "Designreview", "季度总结会"};
    /**
     * This array runs parallel to NAMES: seed conference 11 + i starts STARTS[i] minutes from now.
     * For example, index 5 (id 16) starts 3 * 24 * 60 = 4320 minutes, three days, ahead, which
     * tapDay(main, 3) reaches.
     */
    private static final int[] STARTS = {-50, -20, 10, 40, 45, 3 * 24 * 60};

    @Test
    public void browseMarksThisMonthsDaysAndListsTheTappedDay() throws Exception {
        Activity main = signIn();
        Calendar now = Calendar.getInstance();
        // The title is year, 年, the month, 月, with one added because Calendar.MONTH counts from 0.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(main, R.id.tv_date_week));
        Set<Integer> expected = new TreeSet<Integer>();
        // A day is expected to be marked when a seed start falls in the current month; a start in
        // another month, such as the three-day one near a month's end, is not drawn on this grid.
        for (int i = 0; i < STARTS.length; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MINUTE, STARTS[i]);
            if (c.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                expected.add(c.get(Calendar.DAY_OF_MONTH));
            }
        }
        // The selected day (today) shows its selection disc instead of the mark.
        expected.remove(now.get(Calendar.DAY_OF_MONTH));
        // false asks markedDays for the radius-3 dots, not the rings.
        assertEquals(expected, markedDays(main, false));

        // Today's list: time, name, pass codes and the status of each of today's conferences.
        String[] status = {"已结束", "会议中", "监控", null, null};
        RecyclerView list = main.findViewById(R.id.conference_recycler);
        for (int i = 0; i < status.length; i++) {
            View row = row(list, NAMES[i]);
            // A start at -50 or +45 minutes can cross midnight, so a row is checked only when its
            // start falls on today's date and must otherwise be absent.
            if (!day(STARTS[i]).equals(day(0))) {
                assertNull(row);
                continue;
            }
            // Pass codes are 3000 + id for the host and 4000 + id for participants; for index 1
            // that gives 300012 and 400012.
            String id = String.valueOf(11 + i);
            // The time cell holds HH:mm, a newline, then the morning or afternoon marker.
            assertTrue(text(row, R.id.tv_conference_time).matches("\\d\\d:\\d\\d\n(上午|下午)"));
            assertEquals("主持人密码：3000" + id, text(row, R.id.tv_host_pwd));
            assertEquals("参会人密码：4000" + id, text(row, R.id.tv_participate_pwd));
            if (status[i] == null) {
                assertTrue(text(row, R.id.tv_conference_status_time_period).startsWith("距开始"));
                assertEquals(View.VISIBLE, row.findViewById(R.id.tv_conference_edit).getVisibility());
                assertEquals(View.VISIBLE, row.findViewById(R.id.tv_conference_del).getVisibility());
            } else {
                assertEquals(status[i], text(row, R.id.tv_conference_status));
                // A started or ended conference has no delete control at all (GONE).
                assertEquals(View.GONE, row.findViewById(R.id.tv_conference_del).getVisibility());
            }
        }

        // Once another day of the month is chosen, today keeps a ring around it.
        int today = now.get(Calendar.DAY_OF_MONTH);
        // The test taps yesterday, or tomorrow when today is the 1st, so the tap stays inside this
        // month and today's ring remains on the shown grid.
        tapDay(main, today == 1 ? 1 : -1);
        assertEquals(Collections.singleton(today), markedDays(main, true));

        // Day three holds only conference 16. Its countdown reads 3 days, or 2 days 23 hours and
        // some minutes once a moment has passed.
        tapDay(main, 3);
        assertEquals(1, rows(list).size());
        View row = row(list, "季度总结会");
        assertEquals("主持人密码：300016", text(row, R.id.tv_host_pwd));
        assertTrue(text(row, R.id.tv_conference_status_time_period).matches("距开始(3天|2天23小时\\d+分钟)"));
    }

    @Test
    public void createFillsTheFormAndSavesANewConference() throws Exception {
        Activity main = signIn();
        // Before any input, the new form shows the defaults: at most 50 parties, a suggested 240
        // minutes, and 5 minutes of advance notice.
        Activity op = go(main.findViewById(R.id.tv_new_conference));
        assertTrue(op instanceof OperateConferenceActivity);
        assertEquals("最多50方", text(op, R.id.tv_conference_parties));
        assertEquals("建议不超过240分钟", text(op, R.id.tv_suggest_minute));
        assertEquals("提前5分钟", text(op, R.id.tv_advance_time));

        op.findViewById(R.id.ll_conference_type).performClick();
        // Choosing the fixed-password type hides the party-limit row.
        latestPopupContent().findViewById(R.id.tv_fix_pwd_conference).performClick();
        assertEquals("固定密码会议", text(op, R.id.tv_conference_type));
        assertEquals(View.GONE, op.findViewById(R.id.ll_conference_parties).getVisibility());
        ((TextView) op.findViewById(R.id.et_conference_subject)).setText("新品发布会");

        // A time before now is refused with a message and leaves the start unset.
        List<NumberPicker> wheels = pickTime(op);
        // Wheel 0 is the year. Turning it back to a past year makes OK refuse with a toast, and
        // the unset-start hint stays visible.
        wheels.get(0).setValue(2019);
        okButton().performClick();
        assertEquals("所选时间不在可预约范围内", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, op.findViewById(R.id.tv_set_start_time).getVisibility());
        // startLaterToday returns the HH:mm it picked; that string must show on the form and later
        // be saved as the start time.
        String start = startLaterToday(op);
        assertEquals(View.GONE, op.findViewById(R.id.tv_set_start_time).getVisibility());
        assertEquals(start, text(op, R.id.tv_time_start));

        ((TextView) op.findViewById(R.id.et_conference_duration)).setText("45");
        ((TextView) op.findViewById(R.id.et_sponsor)).setText("王建国");
        // Here go is chained over two taps, the host row and then the contacts entry; tapping 刘洋
        // in the contact list returns to this same form instance.
        Activity contacts = go(go(op.findViewById(R.id.ll_host)).findViewById(R.id.ll_contact_user));
        assertEquals(op, go(row(contacts.findViewById(R.id.contact_list), "刘洋")));
        assertEquals("刘洋", text(op, R.id.tv_host_num));
        Activity groups = go(go(op.findViewById(R.id.ll_participate)).findViewById(R.id.ll_group));
        RecyclerView groupList = groups.findViewById(R.id.contact_group_list);
        // Checking the 管理层 group and confirming fills in three participants, listed by name and
        // counted.
        row(groupList, "管理层").findViewById(R.id.iv_check).performClick();
        assertEquals(op, go(groups.findViewById(R.id.tv_choose_confirm)));
        assertEquals("赵磊 欧阳明 David Lee", text(op, R.id.tv_participates));
        assertEquals("共3人", text(op, R.id.tv_participate_num));

        op.findViewById(R.id.ll_advance_time).performClick();
        ((ListView) latestPopupContent()).performItemClick(null, 2, 2);
        assertEquals("提前15分钟", text(op, R.id.tv_advance_time));
        op.findViewById(R.id.ll_attend_type).performClick();
        ((ListView) latestPopupContent()).performItemClick(null, 1, 1);
        assertEquals("呼出参会", text(op, R.id.tv_attend_type));

        // The title bar's right child saves the form. The password screen's intent carries the new
        // conference_id, which is used to read the conference back from the server.
        Activity pwd = go(titleRight(op));
        assertTrue(pwd instanceof ViewPwdActivity);
        AppConferenceDTO saved = conference(pwd.getIntent().getIntExtra("conference_id", 0)).getValue();
        assertEquals("主持人密码：" + saved.getHostPassCode(), text(pwd, R.id.tv_host_pwd));
        assertEquals("参会人密码：" + saved.getParticipantPassCode(), text(pwd, R.id.tv_participate_pwd));
        assertEquals("新品发布会", saved.getConferenceNameChina());
        assertEquals("FIXEDPWD", saved.getProductType());
        assertEquals(day(0), saved.getConfDate());
        assertEquals(start, saved.getStartTime());
        assertEquals(45, saved.getConfMinutes());
        assertEquals(15, saved.getAdvanceMinutes());
        assertEquals("OUT", saved.getAttendType());
        assertEquals("王建国", saved.getSponsor());
        // people lists name/role pairs in list order: the chosen host first, then the group's
        // three participants.
        assertEquals("刘洋/HOST 赵磊/PARTICIPANT 欧阳明/PARTICIPANT David Lee/PARTICIPANT", people(saved));

        // Back to the schedule, which lists the new conference with its codes.
        assertTrue(go(pwd.findViewById(R.id.btn_cancel)) instanceof MainActivity);
        // The row is looked up on the original main activity, whose day list now holds the new
        // conference starting later today.
        View row = row(main.findViewById(R.id.conference_recycler), "新品发布会");
        assertEquals("主持人密码：" + saved.getHostPassCode(), text(row, R.id.tv_host_pwd));
    }

    @Test
    public void editFillsTheFormFromTheServerAndSavesTheChange() throws Exception {
        Activity main = signIn();
        Activity op = editDayThree(main);
        // Child 1 of the title bar holds the title text, between the back part at 0 and the save
        // action at 2.
        assertEquals("编辑会议", ((TextView) ((ViewGroup) op.findViewById(R.id.title_bar)).getChildAt(1)).getText().toString());
        assertEquals("一次性会议", text(op, R.id.tv_conference_type));
        // The type row is disabled, so an existing conference cannot change its type.
        assertFalse(op.findViewById(R.id.ll_conference_type).isEnabled());
        assertEquals("季度总结会", text(op, R.id.et_conference_subject));
        assertEquals("王建国", text(op, R.id.et_sponsor));
        assertEquals("赵磊", text(op, R.id.tv_host_num));
        assertEquals("共0人", text(op, R.id.tv_participate_num));
        assertEquals("拨入参会", text(op, R.id.tv_attend_type));
        assertEquals("提前15分钟", text(op, R.id.tv_advance_time));
        assertEquals("120", text(op, R.id.et_conference_duration));
        // Only the yyyy-MM-dd prefix is compared, because the field goes on past the date.
        assertEquals(day(3 * 24 * 60).substring(0, 10), text(op, R.id.tv_date_week_start).substring(0, 10));

        ((TextView) op.findViewById(R.id.et_conference_subject)).setText("季度总结会（改）");
        ((TextView) op.findViewById(R.id.et_conference_duration)).setText("90");
        Activity pwd = go(titleRight(op));
        // Editing keeps conference 16's codes and its 15-minute advance; only the name and
        // duration change.
        assertEquals("主持人密码：300016", text(pwd, R.id.tv_host_pwd));
        assertEquals("参会人密码：400016", text(pwd, R.id.tv_participate_pwd));
        AppConferenceDTO saved = conference(16).getValue();
        assertEquals("季度总结会（改）", saved.getConferenceNameChina());
        assertEquals(90, saved.getConfMinutes());
        assertEquals(15, saved.getAdvanceMinutes());
        // The seeded list holds only the host, which matches the form's count of zero
        // participants.
        assertEquals("赵磊/HOST", people(saved));
    }

    @Test
    public void deleteAsksFirstAndRemovesTheRowAndTheConference() throws Exception {
        Activity main = signIn();
        tapDay(main, 3);
        RecyclerView list = main.findViewById(R.id.conference_recycler);
        row(list, "季度总结会").findViewById(R.id.tv_conference_del).performClick();
        // The first ask is cancelled, so the row stays and conference 16 still loads; the second
        // ask is confirmed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertNotNull(row(list, "季度总结会"));
        assertTrue(conference(16).isSuccess());

        row(list, "季度总结会").findViewById(R.id.tv_conference_del).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertNull(row(list, "季度总结会"));
        assertNotNull(row(list, "当天没有会议"));
        // After the delete, the lookup answers CONF_NOT_FOUND, and the empty day shows its
        // placeholder row.
        assertEquals("CONF_NOT_FOUND", conference(16).getCode());
    }

    @Test
    public void noticesAfterSavingNeedOneWayAndSendTheChosenOnes() throws Exception {
        Activity main = signIn();
        // The calls chain editing conference 16, saving it, and taking the next step to the notice
        // screen; the password screen is finishing as it leaves.
        Activity pwd = go(titleRight(editDayThree(main)));
        Activity notice = go(pwd.findViewById(R.id.btn_next_step));
        assertTrue(notice instanceof ChooseAttendTypeActivity);
        assertTrue(pwd.isFinishing());
        CheckBox sms = notice.findViewById(R.id.cb_message);
        CheckBox mail = notice.findViewById(R.id.cb_mail);
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_message).getVisibility());
        assertTrue(sms.isChecked());
        assertTrue(mail.isChecked());

        // Both boxes start checked. Unchecking both and confirming shows a toast and starts no
        // activity.
        sms.performClick();
        mail.performClick();
        notice.findViewById(R.id.btn_confirm).performClick();
        Host.settle();
        assertEquals("请至少选择一种通知方式", ShadowToast.getTextOfLatestToast());
        assertNull(Host.started());

        // Re-checking only mail lets the notice go; the preview then records sms 0 and email 1.
        mail.performClick();
        assertTrue(go(notice.findViewById(R.id.btn_confirm)) instanceof MainActivity);
        assertEquals("会议通知已发送", ShadowToast.getTextOfLatestToast());
        AppConferenceNoticePreviewResponse sent = RetrofitUtils.getHttpService()
                .noticePreview(new IdRequest(16)).blockingFirst().getValue();
        assertEquals(0, sent.getSmsNotice());
        assertEquals(1, sent.getEmailNotice());
    }

    // ------------------------------------------------------------------ helpers, also used by the other tests

    static Activity signIn() throws Exception {
        // Serving comes before sign-in. Host.await is then given the check that the schedule list
        // has an adapter, the point at which its rows can be read.
        Host.serve();
        final Activity main = Host.signIn("admin", "admin123");
        Host.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) main.findViewById(R.id.conference_recycler)).getAdapter() != null;
            }
        });
        return main;
    }

    /** Taps the view as a person does, and brings up the activity that the app opens then, if any. */
    static Activity go(View view) throws Exception {
        // go returns whatever Host.follow gives after the start and settle, so nested calls such
        // as go(go(...)) move one screen per tap.
        view.performClick();
        Host.awaitStart();
        Activity next = Host.follow();
        Host.settle();
        return next;
    }

    static View titleRight(Activity activity) {
        // Index 2 of the title bar is its right-hand action.
        return ((ViewGroup) activity.findViewById(R.id.title_bar)).getChildAt(2);
    }

    /** Every row of a list, laid out at once as a long screen would show them. */
    static List<View> rows(RecyclerView list) {
        // The list is measured and laid out 20000 px tall so the RecyclerView creates child views
        // for all rows, not only those fitting its real height; idleFor(1000) runs first.
        Host.idleFor(1000);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 20000);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row that shows this text, or null. */
    static View row(RecyclerView list, String shown) {
        // Matching goes through the private shows, which compares the whole text exactly, so a
        // partial name finds nothing; each call lays the list out again.
        for (View row : rows(list)) {
            if (shows(row, shown)) {
                return row;
            }
        }
        return null;
    }

    private static boolean shows(View view, String shown) {
        // The search is depth-first. A TextView is judged by its own text only, and a match
        // anywhere below a group counts.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), shown)) {
                    return true;
                }
            }
        }
        return false;
    }

    static View latestPopupContent() {
        // Only the most recent popup is returned, so call this straight after the tap that opens
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The date, yyyy-MM-dd, that lies this many minutes from now. */
    static String day(int minutes) {
        // The L suffix makes the multiplication long arithmetic, so large minute counts do not
        // overflow int; Locale.ROOT keeps ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(System.currentTimeMillis() + minutes * 60000L);
    }

    static BaseHttpResult<AppConferenceDTO> conference(int id) {
        // blockingFirst waits for the first response, so the test reads the server state
        // synchronously.
        return RetrofitUtils.getHttpService().showConferenceById(new IdRequest(id)).blockingFirst();
    }

    static String people(AppConferenceDTO conference) {
        StringBuilder sb = new StringBuilder();
        for (ParticipantListBean bean : conference.getParticipantList()) {
            // Each participant adds " name/role", and trim drops the leading space, giving for
            // example "赵磊/HOST".
            sb.append(' ').append(bean.getNameChina()).append('/').append(bean.getConferenceRole());
        }
        return sb.toString().trim();
    }

    /** Picks on the date-time dialog a start later today; answers it as HH:mm. */
    static String startLaterToday(Activity op) {
        List<NumberPicker> wheels = pickTime(op);
        // The hour moves on by one unless it is 23, in which case the minute goes to 59 instead,
        // so the pick stays on the same date.
        int hour = wheels.get(3).getValue();
        if (hour < 23) {
            wheels.get(3).setValue(hour + 1);
        } else {
            wheels.get(4).setValue(59);
        }
        okButton().performClick();
        // The answer is read back from the wheels after OK and padded to two digits, so 9 and 5
        // become "09:05".
        return String.format(Locale.ROOT, "%02d:%02d", wheels.get(3).getValue(), wheels.get(4).getValue());
    }

    /** Opens the date-time dialog of the start and answers its wheels: year, month, day, hour, minute. */
    private static List<NumberPicker> pickTime(Activity op) {
        // collect gathers the dialog's NumberPickers in view-tree order, which the callers take as
        // year, month, day, hour and minute.
        op.findViewById(R.id.ll_date_info_start).performClick();
        List<NumberPicker> wheels = new ArrayList<NumberPicker>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        return wheels;
    }

    private static Button okButton() {
        List<Button> buttons = new ArrayList<Button>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, buttons);
        // The second Button found in the dialog's tree is taken as OK, so this depends on the
        // dialog's layout order.
        return buttons.get(1);
    }

    private static <T> void collect(View view, Class<T> type, List<T> into) {
        // A matching view is added and not searched further; only groups that do not match are
        // descended.
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** The days of this month drawn with a mark (a small dot), or else with a ring (a stroked circle). */
    private static Set<Integer> markedDays(Activity main, boolean rings) {
        View month = ((ViewGroup) main.findViewById(R.id.calendarView)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888));
        month.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        int cellHeight = cellHeight(month);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so offset is the 1st's column; a 1st on a Wednesday (4)
        // gives an offset of 3.
        int offset = first.get(Calendar.DAY_OF_WEEK) - 1;
        Set<Integer> days = new TreeSet<Integer>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            org.robolectric.shadows.ShadowCanvas.CirclePaintHistoryEvent circle = drawn.getDrawnCircle(i);
            if (rings ? circle.radius != 3 && circle.paint.getStyle() == Paint.Style.STROKE : circle.radius == 3) {
                // The cell is row * 7 + column, taken from the circle centre, and the day is cell
                // - offset + 1. With an offset of 3, a circle in row 1, column 2 is cell 9, which
                // is day 7.
                int cell = (int) (circle.centerY / cellHeight) * 7 + (int) (circle.centerX / (month.getWidth() / 7));
                days.add(cell - offset + 1);
            }
        }
        return days;
    }

    private static int cellHeight(View month) {
        // Cells are taken as 48 dp tall, so a density of 2 gives 96 px.
        return (int) (48 * month.getResources().getDisplayMetrics().density);
    }

    /** Taps, on the calendar, the day that lies this many days from today (paging first when it is off the grid). */
    static void tapDay(Activity main, int days) throws Exception {
        View month = ((ViewGroup) main.findViewById(R.id.calendarView)).getChildAt(0);
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, days);
        Calendar shown = Calendar.getInstance();
        // cell is negative for a target before the shown grid, and too large past its last row;
        // the row count is the view height divided by the cell height.
        int cell = cell(shown, target);
        if (cell < 0 || cell >= month.getHeight() / cellHeight(month) * 7) {
            // A swipe to the left pages to the next month, one to the right to the previous.
            int step = cell < 0 ? -1 : 1;
            // The swipe runs across the middle half of the width: for step 1 from 3/4 to 1/4
            // (leftwards), for step -1 from 1/4 to 3/4.
            touch(month, month.getWidth() * (2 + step) / 4, month.getWidth() * (2 - step) / 4, 10);
            shown.add(Calendar.MONTH, step);
            cell = cell(shown, target);
            Host.settle();
            // After paging, the view is measured and laid out again at its new height, because the
            // new month may need another number of rows.
            month.measure(View.MeasureSpec.makeMeasureSpec(month.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED);
            month.layout(0, 0, month.getWidth(), month.getMeasuredHeight());
        }
        // The tap lands at the cell centre: column times cell width plus half a cell (width / 14),
        // and the row likewise for y.
        float x = cell % 7 * (month.getWidth() / 7) + month.getWidth() / 14;
        touch(month, x, x, cell / 7 * cellHeight(month) + cellHeight(month) / 2);
        Host.settle();
        // The title check confirms that the grid showed the target's month when it was tapped.
        String title = target.get(Calendar.YEAR) + "年" + (target.get(Calendar.MONTH) + 1) + "月";
        assertEquals(title, text(main, R.id.tv_date_week));
    }

    /** The grid index of the target in the month shown (weeks start on Sunday). */
    private static int cell(Calendar shown, Calendar target) {
        Calendar start = (Calendar) shown.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        // start steps back to the Sunday on or before the 1st; a Wednesday (4) adds -3. Rounding
        // the day difference absorbs daylight-saving hours.
        start.add(Calendar.DAY_OF_MONTH, 1 - start.get(Calendar.DAY_OF_WEEK));
        return (int) Math.round((target.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
    }

    static void touch(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        // Down at fromX and up 50 ms later at toX on the same y: equal x values make a tap,
        // different ones a horizontal swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Opens the edit form of conference 16 (three days on, not begun) from its schedule row. */
    static Activity editDayThree(Activity main) throws Exception {
        tapDay(main, 3);
        // If the row is missing on day three, row returns null and the findViewById call throws a
        // NullPointerException.
        return go(row(main.findViewById(R.id.conference_recycler), "季度总结会")
                .findViewById(R.id.tv_conference_edit));
    }
}
