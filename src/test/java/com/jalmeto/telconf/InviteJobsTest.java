/*
 * Drives the invite flow of a live conference's monitor through four sources: server contacts,
 * contact groups, the phone's contacts and a typed-in outside number. Each test opens a source
 * with source(), picks people and confirms. It then checks that the same monitor instance comes
 * back, that its online count has grown, and that the server, asked as a second client through
 * Live.party, lists the new person. PhoneBook answers the phone-contacts screen once it is
 * registered under the contacts authority.
 */
package com.jalmeto.telconf;

import static com.jalmeto.telconf.Live.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.jalmeto.telconf.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Invite people into a running conference from each of the four sources. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    /** The phone's own contacts, as the contacts provider answers the screen's two queries. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Tells the two queries apart by path: "/contacts" lists each contact as (id, name),
         * anything else is a data query for the contact whose id is args[0]. MatrixCursor throws
         * if a row's length differs from the projection's, so each query must ask for exactly two
         * columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getPath().equals("/contacts")) {
                c.addRow(new Object[]{"1", "周杰"});
                c.addRow(new Object[]{"2", "吴敏"});
            } else if (args[0].equals("1")) {
                // Contact 1 gets an email row ahead of a dashed phone; every other id gets one
                // plain phone.
                c.addRow(new Object[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "zj@example.com"});
                c.addRow(new Object[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "139-0000-0001"});
            } else {
                c.addRow(new Object[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "13900000002"});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Resets the server to its seed data and forgets the last test's activities, so online counts
     * start from seed values.
     */
    @Before
    public void serve() {
        Host.serve();
    }

    @After
    public void close() {
        Host.closeAll();
    }

    /** Opens the invite sources from a monitor screen and picks one. */
    private static Activity source(Activity monitor, int id) throws Exception {
        monitor.findViewById(R.id.tv_invite).performClick();
        Live.next().findViewById(id).performClick();
        return Live.next();
    }

    @Test
    public void inviteFromContactsAndGroups() throws Exception {
        // The count goes 2, then 3 after one contact, then 6 after the group, so the group adds
        // three people.
        Activity conf = Live.fromSchedule("客户沟通会");
        assertTrue(shows(conf, "在线2人"));
        Activity contacts = source(conf, R.id.ll_contact_user);
        Live.row(contacts.findViewById(R.id.contact_list), "陈静").performClick();
        contacts.findViewById(R.id.tv_choose_confirm).performClick();
        // This passes only through Host.launch's singleTask branch, which hands the intent to the
        // live monitor instead of building a new one.
        assertSame(conf, Live.next());
        assertTrue(shows(conf, "在线3人"));
        assertTrue(shows(conf, "陈静"));

        Activity groups = source(conf, R.id.ll_group);
        Live.row(groups.findViewById(R.id.contact_group_list), "管理层").findViewById(R.id.iv_check).performClick();
        groups.findViewById(R.id.tv_choose_confirm).performClick();
        assertSame(conf, Live.next());
        assertTrue(shows(conf, "在线6人"));
        assertTrue(Live.party("60000012", "欧阳明") != null);
    }

    @Test
    public void inviteFromPhoneContacts() throws Exception {
        // Registered before sign-in so the screen's contact queries reach PhoneBook; here the
        // count shows on MainActivity itself, for billing code 60000001.
        Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
        Activity main = Host.signIn("admin", "admin123");
        main.findViewById(R.id.rt_conference).performClick();
        assertTrue(shows(main, "在线2人"));

        Activity phone = source(main, R.id.ll_phone_contract);
        answer(phone, PackageManager.PERMISSION_DENIED);
        assertEquals("未获得读取通讯录的权限", ShadowToast.getTextOfLatestToast());

        // After the denial toast the source is opened again, and this time Host.allow grants the
        // request.
        phone = source(main, R.id.ll_phone_contract);
        Host.allow(phone);
        Live.row(phone.findViewById(R.id.phone_contact_list), "周杰").performClick();
        phone.findViewById(R.id.tv_choose_confirm).performClick();
        assertTrue(Live.next() instanceof MainActivity);
        assertTrue(shows(main, "在线3人"));
        // The dashed number of contact 1 reaches the server without dashes, and the email row is
        // not taken as the phone.
        assertEquals("13900000001", Live.party("60000001", "周杰").get("phone").getAsString());
    }

    /** Answers the screen's permission request as the person does in the system dialog. */
    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void inviteNewOuterNumber() throws Exception {
        Activity conf = Live.fromSchedule("客户沟通会");
        assertTrue(shows(conf, "在线2人"));
        Activity outer = source(conf, R.id.ll_outer_contact);
        // Each press shows the toast for the first missing field, in the order name, phone, role;
        // with only cb_participant clicked the role toast still comes, and after cb_host the
        // server stores role "2".
        Live.titleRight(outer);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) outer.findViewById(R.id.et_name)).setText("孙悦");
        Live.titleRight(outer);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) outer.findViewById(R.id.et_phone)).setText("13900000003");
        outer.findViewById(R.id.cb_participant).performClick();
        Live.titleRight(outer);
        assertEquals("请选择参会角色", ShadowToast.getTextOfLatestToast());
        outer.findViewById(R.id.cb_host).performClick();
        Live.titleRight(outer);
        assertSame(conf, Live.next());
        assertTrue(shows(conf, "在线3人"));
        assertTrue(shows(conf, "孙悦"));
        assertEquals("2", Live.party("60000012", "孙悦").get("role").getAsString());
    }
}
