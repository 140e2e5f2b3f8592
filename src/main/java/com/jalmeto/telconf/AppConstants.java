/*
 * Shared constant values: preference and intent-extra key names, the page size, the status, role,
 * attend, person and product type strings, the server base URLs, and web permission flags for
 * buttons. Several keys share a string: KEY_EXTRA_BILLING_CODE and KEY_BILLING_CODE are both
 * "billingCode", and KEY_EXTRA_ROLE_TYPE and KEY_ROLE_TYPE are both "roleType". Code that reads
 * one of each pair finds a value stored under the other.
 */
package com.jalmeto.telconf;

public class AppConstants {
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String KEY_USER_PHONE = "userPhone";
    public static final String KEY_USER_ACCOUNT = "userAccount";
    public static final String KEY_TOKEN = "token";
    /**
     * Number of items asked for per page, 100.
     */
    public static final int PAGE_SIZE = 100;
    public static final String KEY_EXTRA_CONFERENCE_ID = "conference_id";
    public static final String KEY_EXTRA_CONFERENCE_EDIT_ID = "conference_edit_id";
    public static final String KEY_EXTRA_IS_EDIT_CONFERENCE = "is_edit";
    public static final String KEY_EXTRA_CONTACT_LIST = "contactList";
    public static final String KEY_EXTRA_SELECTED_CONTACT_LIST = "selectedContactList";
    public static final String KEY_EXTRA_CONTACT_CHOOSE = "contact_choose";
    public static final String KEY_EXTRA_ROLE_TYPE = "roleType";
    public static final String KEY_EXTRA_BILLING_CODE = "billingCode";
    public static final String KEY_EXTRA_CONFERENCE_TYPE = "conferenceType";
    public static final String KEY_EXTRA_LOGIN_TYPE = "loginType";
    public static final String KEY_EXTRA_HOST_PASS_CODE = "host_pass_code";
    public static final String KEY_EXTRA_HOST_PWD = "host_pwd";
    public static final String KEY_EXTRA_PARTICIPANT_PWD = "participant_pwd";
    public static final String KEY_EXTRA_HOST_PHONE_BOOK = "host_phone_book";
    public static final String KEY_EXTRA_INVITE_TAG = "invite_tag";
    public static final String KEY_EXTRA_PARTICIPANT_PHONE_BOOK_LIST = "participant_phone_book_list";
    public static final String KEY_EXTRA_PERSON_TYPE = "person_type";
    public static final String KEY_CURRENT_TAB_POSITION = "cur_tab_position";
    public static final String KEY_HOST_PASS_CODE = "hostPassCode";
    public static final String KEY_BILLING_CODE = "billingCode";
    public static final String KEY_ROLE_TYPE = "roleType";
    public static final String KEY_CONFERENCE_ROLE = "conferenceRole";
    /**
     * The conference status strings are compared as exact uppercase text.
     */
    public static final String CONFERENCE_STATUS_BEFORE = "BEFORE"; // 会议尚未开始
    public static final String CONFERENCE_STATUS_ACTIVE= "ACTIVE"; // 会议正在进行
    public static final String CONFERENCE_STATUS_ING= "ING";
    public static final String CONFERENCE_STATUS_OVER= "OVER"; // 会议已经结束
    /**
     * Role values say whether the current user hosts or joins a conference.
     */
    public static final String CONFERENCE_ROLE_HOST= "HOST"; // 会议主持人
    public static final String CONFERENCE_ROLE_PARTICIPANT= "PARTICIPANT"; // 参会人员
    public static final String CONFERENCE_ATTEND_TYPE_IN= "IN"; // 进入
    public static final String CONFERENCE_ATTEND_TYPE_OUT= "OUT";
    /**
     * Person type values are lowercase with a "_type" suffix, so they never match the uppercase
     * role strings above.
     */
    public static final String PERSON_TYPE_HOST = "host_type";
    public static final String PERSON_TYPE_SPONSOR = "sponsor_type";
    public static final String PERSON_TYPE_PARTICIPANT = "participant_type";
    public static final String PERSON_TYPE_INVITE = "invite_type";
    /**
     * Product types: ONCECONF, FIXEDPWD and PERIOD.
     */
    public static final String PRODUCT_TYPE_ONCECONF = "ONCECONF";
    public static final String PRODUCT_TYPE_FIXEDPWD= "FIXEDPWD"; // 固定密码
    public static final String PRODUCT_TYPE_PERIOD= "PERIOD"; // 周期性
    public static final String ROLE_ADMIN = "ADMIN";  // 管理员
    public static final String ROLE_VISITOR= "VISITOR"; // 游客
    public static final String ROLE_NORMAL= "NORMAL";  // 普通用户
    /**
     * These two URLs are never read by App; only the TEST_ pair below is written to preferences as
     * the default when none is saved.
     */
    public static final String BASE_URL = "https://api-dev.telconf.example/telconf/";
    public static final String CHANNEL_BASE_URL = "https://api-dev.telconf.example/access/";
    // 测试环境
    public static final String TEST_BASE_URL = "https://api.telconf.example/telconf/";
    /**
     * App.onCreate writes this to "env_file" under the key "channel", next to TEST_BASE_URL under
     * "base".
     */
    public static final String TEST_CHANNEL_BASE_URL = "https://api.telconf.example/access/";
    /**
     * The three web flags are permission strings of the form page:section:button.
     */
    public static final String WEB_FLAG_CALLOUT_BTN = "meetingShow:watchMonitor:calloutBtn";//外呼按钮
    public static final String WEB_FLAG_LOCK_BTN = "meetingShow:watchMonitor:lockBtn";//锁定会议
    public static final String WEB_FLAG_RECORD_BTN = "meetingShow:watchMonitor:recordBtn";//录制按钮


}
