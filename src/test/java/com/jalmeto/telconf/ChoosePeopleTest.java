/*
 * Robolectric tests of picking people for a new conference. Each test signs in and opens the
 * new-conference form through ScheduleJobsTest's helpers; as these tests use it, go() clicks a
 * view and returns the activity shown afterwards, which is the form itself once a chooser closes.
 * From the form, the host row or the participant row opens an option screen and then a contact
 * list or a group list. The host is chosen with one tap, while participants are ticked and then
 * confirmed. Rows of the RecyclerViews are found by the name they show, through row() and rows().
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.Host.text;
import static com.jalmeto.telconf.ScheduleJobsTest.go;
import static com.jalmeto.telconf.ScheduleJobsTest.row;
import static com.jalmeto.telconf.ScheduleJobsTest.rows;
import static com.jalmeto.telconf.ScheduleJobsTest.signIn;
import static com.jalmeto.telconf.ScheduleJobsTest.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalmeto.telconf.ui.OperateConferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the host and the participants of a new conference from the server's phone book, by
 * contact or by group, and the choice coming back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePeopleTest {

    @Test
    public void contactsGiveOneHostAndSeveralParticipantsUnderLetterSections() throws Exception {
        Activity op = newConference();
        Activity option = go(op.findViewById(R.id.ll_host));
        // When choosing the host, only the server's contacts and groups are offered; the
        // phone-contact and outer-contact options are hidden.
        assertEquals(View.VISIBLE, option.findViewById(R.id.ll_contact_user).getVisibility());
        assertEquals(View.VISIBLE, option.findViewById(R.id.ll_group).getVisibility());
        assertEquals(View.GONE, option.findViewById(R.id.ll_phone_contract).getVisibility());
        assertEquals(View.GONE, option.findViewById(R.id.ll_outer_contact).getVisibility());
        Activity contacts = go(option.findViewById(R.id.ll_contact_user));
        RecyclerView list = contacts.findViewById(R.id.contact_list);
        // Contacts are shown under section rows of initial letters, with Latin and Chinese names
        // sorted together.
        assertEquals("A Alice Smith B Bob Jones C 陈静 D David Lee L 李娜 刘洋 O 欧阳明 W 王芳 Z 张伟 赵磊", shown(list));
        // Choosing the host has no confirm bar: a tap on a row chooses and returns at once.
        assertEquals(View.GONE, contacts.findViewById(R.id.rl_choose_operation).getVisibility());
        assertEquals(op, go(row(list, "张伟")));
        assertEquals("张伟", text(op, R.id.tv_host_num));

        contacts = go(go(op.findViewById(R.id.ll_participate)).findViewById(R.id.ll_contact_user));
        list = contacts.findViewById(R.id.contact_list);
        View host = row(list, "张伟");
        // The chosen host is disabled in the participant list and marked with the host tag, so it
        // can't also be ticked as a participant.
        assertFalse(host.isEnabled());
        assertEquals("主持人", text(host, R.id.tv_added));
        // The title bar's right part offers select-all while participants are chosen.
        assertEquals("全选", ((TextView) titleRight(contacts)).getText().toString());
        row(list, "李娜").performClick();
        row(list, "Alice Smith").performClick();
        assertTrue(((CheckBox) row(list, "李娜").findViewById(R.id.iv_check)).isChecked());
        assertEquals("共2人", text(contacts, R.id.tv_person_size));
        assertEquals(op, go(contacts.findViewById(R.id.tv_choose_confirm)));
        // The form lists the names in the order they were ticked, not in list order.
        assertEquals("李娜 Alice Smith", text(op, R.id.tv_participates));
        assertEquals("共2人", text(op, R.id.tv_participate_num));

        // Opened again, the chooser starts from that choice.
        contacts = go(go(op.findViewById(R.id.ll_participate)).findViewById(R.id.ll_contact_user));
        list = contacts.findViewById(R.id.contact_list);
        // Earlier choices come back marked as added and ticked, and the count starts at 2.
        assertEquals("已添加", text(row(list, "Alice Smith"), R.id.tv_added));
        assertTrue(((CheckBox) row(list, "Alice Smith").findViewById(R.id.iv_check)).isChecked());
        assertEquals("共2人", text(contacts, R.id.tv_person_size));
    }

    @Test
    public void aGroupsTickAddsItsMembersAndAGroupsPageReturnsItsChoice() throws Exception {
        Activity op = newConference();
        Activity groups = go(go(op.findViewById(R.id.ll_participate)).findViewById(R.id.ll_group));
        RecyclerView list = groups.findViewById(R.id.contact_group_list);
        // The seed has three groups.
        assertEquals(3, rows(list).size());
        assertEquals("共0人", text(groups, R.id.tv_person_size));
        // Confirm stays disabled while nothing is chosen.
        assertFalse(groups.findViewById(R.id.tv_choose_confirm).isEnabled());
        // Ticking a group's box adds all its members without opening the group: 3 for this one.
        row(list, "市场部").findViewById(R.id.iv_check).performClick();
        assertEquals("共3人", text(groups, R.id.tv_person_size));
        assertTrue(groups.findViewById(R.id.tv_choose_confirm).isEnabled());

        // Tapping the row itself, not its box, opens the group's member page.
        Activity page = go(row(list, "研发部"));
        RecyclerView members = page.findViewById(R.id.contact_list);
        assertEquals("A Alice Smith L 李娜 W 王芳 Z 张伟", shown(members));
        row(members, "李娜").performClick();
        row(members, "王芳").performClick();
        assertEquals("共2人", text(page, R.id.tv_person_size));
        // Confirming the member page returns to the group list and adds its 2 picks to the 3
        // already chosen, making 5.
        assertEquals(groups, go(page.findViewById(R.id.tv_choose_confirm)));
        assertEquals("共5人", text(groups, R.id.tv_person_size));
        assertTrue(((CheckBox) row(list, "市场部").findViewById(R.id.iv_check)).isChecked());
        // The opened group stays unticked because only 2 of its 4 members were picked.
        assertFalse(((CheckBox) row(list, "研发部").findViewById(R.id.iv_check)).isChecked());

        assertEquals(op, go(groups.findViewById(R.id.tv_choose_confirm)));
        // The form shows the ticked group's members first, then the picks from the member page in
        // the order they were tapped.
        assertEquals("刘洋 陈静 Bob Jones 李娜 王芳", text(op, R.id.tv_participates));
        assertEquals("共5人", text(op, R.id.tv_participate_num));
    }

    @Test
    public void theHostIsTakenStraightFromAGroupsPage() throws Exception {
        Activity op = newConference();
        Activity groups = go(go(op.findViewById(R.id.ll_host)).findViewById(R.id.ll_group));
        // Choosing the host shows no confirm bar on the group list.
        assertEquals(View.GONE, groups.findViewById(R.id.rl_choose_operation).getVisibility());
        RecyclerView list = groups.findViewById(R.id.contact_group_list);
        // Groups have no checkbox here, so a whole group can't be chosen as host.
        assertEquals(View.GONE, row(list, "管理层").findViewById(R.id.iv_check).getVisibility());
        Activity page = go(row(list, "管理层"));
        assertEquals(View.GONE, page.findViewById(R.id.rl_choose_operation).getVisibility());
        // A tap on a member of the group page returns straight to the form.
        assertEquals(op, go(row(page.findViewById(R.id.contact_list), "欧阳明")));
        assertEquals("欧阳明", text(op, R.id.tv_host_num));
    }

    static Activity newConference() throws Exception {
        // Opens the form from the screen that ScheduleJobsTest.signIn returns.
        Activity op = go(signIn().findViewById(R.id.tv_new_conference));
        assertTrue(op instanceof OperateConferenceActivity);
        return op;
    }

    /** The letters and names of a contact list, in the order shown. */
    private static String shown(RecyclerView list) {
        // A row whose layout has a tv_character view is a section row and adds its letter; any
        // other row adds its contact name. Entries are joined by single spaces, and trim drops the
        // leading one.
        StringBuilder sb = new StringBuilder();
        for (View row : rows(list)) {
            TextView letter = row.findViewById(R.id.tv_character);
            sb.append(' ').append(letter != null ? letter.getText() : text(row, R.id.tv_contact_name));
        }
        return sb.toString().trim();
    }
}
