/*
 * Hosts three bottom tabs and fills a single content container with the fragment for the selected
 * tab. Conference values from the intent are kept in fields and passed to each fragment's
 * getInstance on every selection, so the old fragment is replaced, not reused. Every tab change
 * runs through a click on a tab view, then onClick, then setTabSelection. setTabSelection saves
 * the index under cur_tab_position, and initData restores it. Back presses go to a double-press
 * exit.
 */
package com.jalmeto.telconf.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.ConferenceUtil;
import com.jalmeto.telconf.ui.conference.ConferenceFragment;
import com.jalmeto.telconf.ui.conference.ConferenceListFragment;
import com.jalmeto.telconf.ui.mine.MineFragment;
import com.jalmeto.telconf.ui.view.RichText;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.utils.DisplayUtils;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

public class MainActivity extends BaseMvpActivity implements View.OnClickListener {

    private RichText mRtSchedule;
    private RichText mRtConference;
    private RichText mRtMine;
    private FragmentManager fragmentManager;
    private ConferenceListFragment mConferenceListFragment;
    private ConferenceFragment mConferenceFragment;
    private MineFragment mMineFragment;
    /**
     * Selected tab index, 0 to 2; only setTabSelection writes it, and onNewIntent reads it to
     * select the same tab again.
     */
    private int curPos;
    private String roleType;
    private int loginType;
    private String billingCode;
    private String conferenceType;
    private String passCode;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void getIntent(Intent intent) {
        roleType = intent.getStringExtra("roleType");
        // Falls back to TYPE_LOGIN when the intent has no loginType extra.
        loginType = intent.getIntExtra("loginType", LoginChooseActivity.TYPE_LOGIN);
        billingCode = intent.getStringExtra("billingCode");
        conferenceType = intent.getStringExtra("conferenceType");
        passCode = intent.getStringExtra("host_pass_code");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // An intent with extras brings new conference data; one without, as the screens that
        // return here send, keeps the values held now. The current tab is then selected again,
        // which replaces the content with the fragment built from those values.
        if (intent.getExtras() != null) {
            getIntent(intent);
        }
        click(curPos);
    }

    @Override
    protected void initView() {
        mRtSchedule = ViewFindUtils.find(getDecorView(), R.id.rt_schedule);
        mRtConference = ViewFindUtils.find(getDecorView(), R.id.rt_conference);
        mRtMine = ViewFindUtils.find(getDecorView(), R.id.rt_mine);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initListener() {
        mRtSchedule.setOnClickListener(this);
        mRtConference.setOnClickListener(this);
        mRtMine.setOnClickListener(this);
    }

    /**
     * Selects a tab by performing a click on its view, so the onClick path runs just as for a tap;
     * positions other than 0 to 2 do nothing.
     */
    private void click(int position) {
        switch (position) {
            case 0:
                mRtSchedule.performClick();
                break;
            case 1:
                mRtConference.performClick();
                break;
            case 2:
                mRtMine.performClick();
                break;
        }
    }

    @Override
    protected void initData() {
        // Without isLogin no tab is selected, and the content stays empty until a tap. With it,
        // the stored index reopens the last tab; for example, 2 selects the MineFragment tab.
        if ((boolean) SPUtil.get("isLogin", false)) {
            click((int) SPUtil.get("cur_tab_position", 0));
        }
    }

    /**
     * Resets all tab views first and then marks the chosen one, so exactly one tab looks selected.
     * An unknown position leaves every tab unselected, commits an empty transaction and saves the
     * old curPos again.
     */
    private void setTabSelection(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        clearAllSelect();
        switch (position) {
            case 0:
                curPos = 0;
                mRtSchedule.setTextColor(getResources().getColor(R.color.tab_text_color_select));
                changeDrawable(mRtSchedule,R.mipmap.ic_conf_checked);
                // Each fragment gets its values from the fields set by the latest intent with
                // extras: roleType for the list, billingCode and passCode for ConferenceFragment,
                // and loginType for MineFragment.
                fragmentTransaction.replace(R.id.content, ConferenceListFragment.getInstance(roleType));
                break;
            case 1:
                curPos = 1;
                mRtConference.setTextColor(getResources().getColor(R.color.tab_text_color_select));
                changeDrawable(mRtConference,R.mipmap.ic_dial_check);
                fragmentTransaction.replace(R.id.content, ConferenceFragment.getInstance(billingCode, passCode));
                break;
            case 2:
                curPos = 2;
                mRtMine.setTextColor(getResources().getColor(R.color.tab_text_color_select));
                changeDrawable(mRtMine,R.mipmap.ic_mine_checked);
                fragmentTransaction.replace(R.id.content, MineFragment.getInstance(loginType));
                break;
        }
        fragmentTransaction.commit();
        // Saved on every selection, even an unchanged one, so initData reopens this tab after a
        // restart.
        SPUtil.put("cur_tab_position", curPos);
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideAll(FragmentTransaction transaction) {
        if (mConferenceListFragment != null) {
            transaction.hide(mConferenceListFragment);
        }
        if (mConferenceFragment != null) {
            transaction.hide(mConferenceFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
    }

    /**
     * 清除按钮选中状态
     */
    private void clearAllSelect() {
        mRtSchedule.setTextColor(getResources().getColor(R.color.tab_text_color_unselect));
        changeDrawable(mRtSchedule,R.mipmap.ic_conf_unchecked);
        mRtConference.setTextColor(getResources().getColor(R.color.tab_text_color_unselect));
        changeDrawable(mRtConference,R.mipmap.ic_dial_uncheck);
        mRtMine.setTextColor(getResources().getColor(R.color.tab_text_color_unselect));
        changeDrawable(mRtMine,R.mipmap.ic_mine_unchecked);
    }

    /**
     * Shows the icon above the text as a 23 dp square; setCompoundDrawables draws with the bounds
     * already set, so setBounds has to come first.
     */
    private void changeDrawable(RichText textView, int ic_id) {
        Drawable drawable = getResources().getDrawable(ic_id);
        drawable.setBounds(0,0, DisplayUtils.dip2px(this,23),DisplayUtils.dip2px(this,23));
        textView.setCompoundDrawables(null,drawable,null,null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning without calling super keeps the default back handling from running, so
            // exit() alone decides whether the app closes.
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A second press within 2000 ms of the toast exits; otherwise the toast shows again and
        // the window restarts. Presses at t and t+1500 ms exit, while presses at t and t+2500 ms
        // show two toasts.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showShort(R.string.press_again_to_exit);
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishAllActivity();
            ConferenceUtil.getInstance().freeTM();
            System.exit(0);
        }
    }

    @Override
    public void showMsg(String errorCode, String errorMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_schedule:
                setTabSelection(0);
                break;
            case R.id.rt_conference:
                setTabSelection(1);
                break;
            case R.id.rt_mine:
                setTabSelection(2);
                break;
        }
    }
}
