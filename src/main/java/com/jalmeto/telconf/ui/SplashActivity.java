/*
 * A launch screen that waits 800 ms and then routes by the stored isLogin flag. onCreate posts a
 * delayed LOGIN_SUCCESS or LOGIN_FAIL message to a static handler. The handler then starts either
 * MainActivity, carrying role and conference values from SPUtil, or LoginChooseActivity. The
 * handler reaches the activity only through a WeakReference, and onDestroy clears its pending
 * messages.
 */
package com.jalmeto.telconf.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qunxun.baselib.utils.SPUtil;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {
    private static final int LOGIN_SUCCESS = 1001;
    private static final int LOGIN_FAIL = 1002;
    /**
     * This field is shared by all instances of the activity, and each onCreate that passes the
     * brought-to-front check replaces it.
     */
    private static MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An already running task was brought to front: close this extra splash instance
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish();
            return;
        } else {
            // If the key is missing, the value defaults to false, which takes the LOGIN_FAIL path.
            boolean isLogin = (boolean) SPUtil.get("isLogin", false);
            mHandler = new MyHandler(this);
            if (isLogin) {
                // The 800 ms delay is the splash display time. Each handled route ends in finish()
                // inside handleMessage.
                mHandler.sendEmptyMessageDelayed(LOGIN_SUCCESS, 800);
            } else {
                mHandler.sendEmptyMessageDelayed(LOGIN_FAIL, 800);
            }
        }
    }

    static class MyHandler extends Handler {
        /**
         * The reference is weak, so a pending message does not keep a destroyed activity
         * reachable. If get() then returns null, the message is dropped.
         */
        WeakReference<SplashActivity> mActivityReference;

        MyHandler(SplashActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case LOGIN_SUCCESS:
                        String roleType = (String) SPUtil.get("roleType","");
                        String conferenceRole = (String) SPUtil.get("conferenceRole", "");
                        String billingCode = (String) SPUtil.get("billingCode", "");
                        String hostPassCode = (String) SPUtil.get("hostPassCode", "");

                        // With an empty roleType the handler returns without starting or finishing
                        // anything, so the splash stays on screen.
                        if (TextUtils.isEmpty(roleType)) {
                            return;
                        }
                        Intent intent;
                        // Only NORMAL and ADMIN go to MainActivity, and any other non-empty role
                        // goes to LoginChooseActivity. Note that conferenceRole is sent under the
                        // key conferenceType.
                        if (roleType.equals("NORMAL") || roleType.equals("ADMIN")) {
                            intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("billingCode", billingCode);
                            intent.putExtra("roleType", roleType);
                            intent.putExtra("conferenceType", conferenceRole);
                            intent.putExtra("host_pass_code", hostPassCode);
                        } else {
                            intent = new Intent(activity, LoginChooseActivity.class);
                        }
                        activity.startActivity(intent);
                        // Finishing removes the splash, so Back from the next screen does not
                        // return here.
                        activity.finish();
                        break;
                    case LOGIN_FAIL:
                        activity.startActivity(new Intent(activity, LoginChooseActivity.class));
                        activity.finish();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending message, so a delayed route cannot fire after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        root.removeAllViews();
        System.gc();
    }
}
