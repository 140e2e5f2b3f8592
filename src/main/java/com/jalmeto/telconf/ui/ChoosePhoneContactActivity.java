/*
 * Lets the user pick phone contacts and upload them to the server as one batch address-book
 * request. On start, initData decides from the intent whether multi-select is on, and check then
 * asks for READ_CONTACTS if needed. Once permission is held, loadContacts reads the contacts
 * provider on an io thread, and setContacts builds the list adapter on the main thread. Selection
 * state lives in both the adapter and mChosedList, and every tap, select-all or cancel updates
 * both, along with the count text and the confirm button. Confirm hands the request to the
 * presenter, which calls back showAddBatchAddressBooks or showMsg.
 */
package com.jalmeto.telconf.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.request.BatchAddressBookRequest;
import com.jalmeto.telconf.data.entity.response.PhoneBookResponse;
import com.jalmeto.telconf.ui.adapter.ContactAdapter;
import com.jalmeto.telconf.ui.view.DividerItemDecoration;
import com.jalmeto.telconf.ui.view.HintSideBar;
import com.jalmeto.telconf.ui.view.SideBar;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.base.NormalProgressDialog;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机号码联系人
 * <p>
 * Reads phone contacts once READ_CONTACTS is granted, lets the user pick them, and uploads the
 * picks as one batch address-book request.
 */
public class ChoosePhoneContactActivity extends BaseMvpActivity<ChoosePhoneContactPresenter> implements ChoosePhoneContactContract.View, SideBar.OnChooseLetterChangedListener {
    private TitlebarView mTitleBarView;
    private RecyclerView mRvPhoneContactList;
    private HintSideBar mHintSideBar;
    private TextView mTvPersonSize, mTvChooseConfirm;
    private RelativeLayout mRlChooseOperation;
    private LinearLayoutManager mLayoutManager;
    private ContactAdapter mAdapter;

    /**
     * True only for the two person types accepted in initData; when false, item taps change
     * nothing and the bottom panel stays hidden.
     */
    private boolean isMultiChosed;
    private String mPersonType;//标记多选类型：（参会者与邀请者）
    /**
     * Contacts picked so far, in tap order; the confirm button is enabled exactly when this is
     * non-empty, and it is the only source of the uploaded request.
     */
    private List<PhoneBookResponse> mChosedList = new ArrayList<>();

    /**
     * Decides what the next title-bar right click does: true means select all and false means
     * clear; it is flipped after every click that passes the guard.
     */
    private boolean isSelectAll;
    /**
     * Null until loadContacts delivers, which is why the right click does nothing before loading
     * ends.
     */
    private List<PhoneBookResponse> allContacts;

    /**
     * Read with default 0 when the extra is missing; in that case showAddBatchAddressBooks opens
     * nothing.
     */
    private int inviteTag; // 邀请 与会者 标识（1：邀请 2：与会者）
    /**
     * Passed unchanged into every batch request; null if the intent lacks the extra.
     */
    private String billingCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_phone_contact;
    }

    @Override
    protected void getIntent(Intent intent) {
        mPersonType = intent.getStringExtra("person_type");
        inviteTag = intent.getIntExtra("invite_tag", 0);
        billingCode = intent.getStringExtra("billingCode");

    }

    @Override
    protected void initView() {
        mTitleBarView = findViewById(R.id.title_bar);
        mRvPhoneContactList = findViewById(R.id.phone_contact_list);
        mHintSideBar = findViewById(R.id.hint_side_bar);
        mTvPersonSize = findViewById(R.id.tv_person_size);
        mTvChooseConfirm = findViewById(R.id.tv_choose_confirm);
        // Nothing is selected yet, so confirm starts disabled; the selection handlers re-enable
        // it.
        mTvChooseConfirm.setEnabled(false);
        mRlChooseOperation = findViewById(R.id.rl_choose_operation);

        // 下次点击右侧按钮时执行全选
        isSelectAll = true;
        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
    }

    @Override
    protected void initListener() {
        mTitleBarView.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // The guard keeps the click inert in single-select mode or before loading ends,
                // since mAdapter and allContacts are both null until the load result arrives.
                if (isMultiChosed && allContacts != null) {
                    if (isSelectAll) {
                        mTitleBarView.setRightText(getString(R.string.cancel));
                        mAdapter.selectAll();
                        // Cleared before copying so contacts tapped earlier are not listed twice.
                        mChosedList.clear();
                        mChosedList.addAll(allContacts);
                        String sizeText = String.format(getString(R.string.person_size), "" + allContacts.size());
                        mTvPersonSize.setText(getSpannableStringBuilder(sizeText));
                        mTvChooseConfirm.setEnabled(true);
                        mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_confirm);
                    } else {
                        mTitleBarView.setRightText(getString(R.string.select_all));
                        mAdapter.disSelectAll();
                        mChosedList.clear();
                        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
                        mTvChooseConfirm.setEnabled(false);
                        mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_disable);
                    }
                    // Toggling here, after either branch, makes the button alternate between
                    // select all and cancel.
                    isSelectAll = !isSelectAll;
                }
            }
        });

        mTvChooseConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chosen contact becomes one entry with its name, its number and the fixed
                // value "0". The button is enabled only when mChosedList is non-empty, so the
                // batch always has at least one entry.
                List<BatchAddressBookRequest.AddressBookRequest> addressBookRequests = new ArrayList<>();
                for (PhoneBookResponse phoneBook : mChosedList) {
                    addressBookRequests.add(new BatchAddressBookRequest.AddressBookRequest(phoneBook.getNameChina(), phoneBook.getPhone(), "0"));
                }
                BatchAddressBookRequest batchAddressBookRequest = new BatchAddressBookRequest(billingCode, addressBookRequests);
                mPresenter.addBatchAddressBooks(batchAddressBookRequest);
            }
        });

        mHintSideBar.setOnChooseLetterChangedListener(this);
    }


    /**
     * Colors every character except the first and the last; for a five-character text, indexes 1
     * to 3 get the light blue span. The text needs at least two characters, otherwise the span
     * start would pass its end.
     */
    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(String text) {
        int endIndex = text.length() - 1;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), 1, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    protected void initData() {
        // Only "participant_type" and "invite_type" turn on multi-select; a missing or other type
        // shows a read-only list.
        if (!TextUtils.isEmpty(mPersonType) && (mPersonType.equals("participant_type") || mPersonType.equals("invite_type"))) {
            mTitleBarView.setRightText(getString(R.string.select_all));
            isMultiChosed = true;
            mRlChooseOperation.setVisibility(View.VISIBLE);
        } else {
            mRlChooseOperation.setVisibility(View.GONE);
        }

        // Runs after the mode is set because setContacts reads isMultiChosed when it creates the
        // adapter.
        check();

    }

    @Override
    protected ChoosePhoneContactPresenter createPresenter() {
        return new ChoosePhoneContactPresenter();
    }

    @Override
    public void showMsg(String errorCode, String msg) {
        // errorCode must be non-null since equals is called on it. For this code the dialog can
        // only be closed through its button, which clears the stored preferences, finishes every
        // activity through AppManager and opens the login chooser; any other code just shows msg
        // as a toast.
        if (errorCode.equals("WEBTOOLSCORE00403")) {
            //账户已在其他设备登录
            new AlertDialog.Builder(this).setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(ChoosePhoneContactActivity.this, LoginChooseActivity.class));

                        }
                    })
                    .show();
        } else {
            ToastUtils.showShort(msg);
        }
    }


    /**
     * The progress dialog shown here is stopped only in the success consumer. The provider reads
     * run on an io thread because getPhoneContactList issues one data query per contact; the
     * result comes back on the main thread, where views may be touched.
     */
    private void loadContacts() {
        NormalProgressDialog.showLoading(this);
        Observable.create(new ObservableOnSubscribe<List<PhoneBookResponse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PhoneBookResponse>> emitter) throws Exception {
                emitter.onNext(getPhoneContactList());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PhoneBookResponse>>() {
                    @Override
                    public void accept(List<PhoneBookResponse> phoneBookResponseList) throws Exception {
                        NormalProgressDialog.stopLoading();
                        // Kept so select-all can copy the full list into mChosedList.
                        allContacts = phoneBookResponseList;
                        setContacts(phoneBookResponseList);
                    }
                });
    }

    /**
     * Creates a fresh layout manager and adapter on each call; onChooseLetter relies on both
     * fields being set here.
     */
    private void setContacts(List<PhoneBookResponse> phoneBookResponseList) {
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ContactAdapter(this, phoneBookResponseList, isMultiChosed);
        mAdapter.setItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PhoneBookResponse phoneBookResponse) {
                if (isMultiChosed) {
                    // The adapter state is read before updateChoose flips it, so a not-yet-chosen
                    // item is added and a chosen one removed; reversing the order would invert the
                    // list.
                    if (!mAdapter.isChoosed(position)) {
                        mChosedList.add(phoneBookResponse);
                    } else {
                        // remove(Object) drops the first element equal to this one.
                        mChosedList.remove(phoneBookResponse);
                    }

                    mAdapter.updateChoose(position);

                    // Recomputes the count text and button from mChosedList after every tap; for
                    // example, going from 1 to 0 disables confirm and resets the text to "0".
                    if (mChosedList.size() > 0) {
                        mTvChooseConfirm.setEnabled(true);
                        mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_confirm);
                        String sizeText = String.format(getString(R.string.person_size), "" + mChosedList.size());
                        mTvPersonSize.setText(getSpannableStringBuilder(sizeText));
                    } else {
                        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
                        mTvChooseConfirm.setEnabled(false);
                        mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_disable);
                    }
                }
            }
        });
        mRvPhoneContactList.setLayoutManager(mLayoutManager);
        mRvPhoneContactList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRvPhoneContactList.setAdapter(mAdapter);

    }

    /**
     * Returns one entry per phone number, so a contact with two numbers appears twice and a
     * contact with none does not appear at all. Contacts come from the contacts table, then each
     * contact's rows are read from the data table filtered by contact_id.
     */
    private List<PhoneBookResponse> getPhoneContactList() {
        List<PhoneBookResponse> phoneBookResponseList = new ArrayList<>();

        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        Uri uri = Uri.parse("content://com.android.contacts/contacts");
        Uri datauri = Uri.parse("content://com.android.contacts/data");
        Cursor cursor = cr.query(uri,
                new String[]{"_id", "display_name"}, null, null, null);
        // A null or empty cursor yields an empty list rather than an error.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                //取得联系人ID
                String conId = cursor.getString(0);
                String displayName = cursor.getString(1);
                String mimetype = "";
                Cursor datacursor = cr.query(datauri,
                        new String[]{"mimetype", "data1"},
                        "contact_id = ?",
                        new String[]{conId}, null);

                if (datacursor != null && datacursor.getCount() > 0) {
                    while (datacursor.moveToNext()) {
                        //取得电话号码
                        String phoneNumber = datacursor.getString(1);
                        // Hyphens are stripped before commas become hyphens, so any hyphen left
                        // comes from a comma: "138-000,12" becomes "138000,12" and then
                        // "138000-12".
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains("-")) {
                            phoneNumber = phoneNumber.replaceAll("-", "");
                        }
                        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.contains(",")) {
                            phoneNumber = phoneNumber.replaceAll(",", "-");
                        }
                        //取得数据类型，只保留电话号码
                        mimetype = datacursor.getString(0);
                        // The cleanup above runs on every data row, but only rows whose mimetype
                        // is the phone item type are kept.
                        if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                            phoneBookResponseList.add(new PhoneBookResponse(displayName, phoneNumber));
                        }
                    }
                }
                // Each per-contact cursor is closed inside the loop, so only one data cursor is
                // open at a time.
                if (datacursor != null) {
                    datacursor.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return phoneBookResponseList;
    }

    /**
     * 201 is the request code that onRequestPermissionsResult matches, so changing it here means
     * changing it there too. With permission already held, contacts load immediately.
     */
    private void check() {
        //申请读取通讯录权限
        int readContactsPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (readContactsPerm != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    201);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes or other permissions are ignored. On denial only a toast
        // shows and the list stays empty; no new request is made.
        if (requestCode == 201) {
            if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_CONTACTS)) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //是否拥有读取手机通讯录权限
                    loadContacts();
                } else {
                    ToastUtils.showShort(R.string.deny_read_ocntact_permission);
                }
            }
        }
    }

    @Override
    public void showAddBatchAddressBooks() {
        // This activity is not finished here, so it stays on the back stack under the opened
        // screen.
        if (inviteTag == 1) { // 邀请
            startActivity(new Intent(this, ConferenceActivity.class));
        } else if (inviteTag == 2) { // 与会者
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onChooseLetter(String s) {
        // Letters chosen before contacts load are ignored, as are letters with no matching contact
        // (position -1).
        if (mAdapter == null) {
            return;
        }
        int selectPosition = mAdapter.getScrollPosition(s);
        if (selectPosition == -1) {
            return;
        }
        // Offset 0 puts the first contact for that letter at the top of the list.
        mLayoutManager.scrollToPositionWithOffset(selectPosition, 0);

    }

    @Override
    public void onNoChooseLetter() {

    }
}
