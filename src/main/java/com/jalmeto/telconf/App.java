/*
 * Sets up the app: loads the native "tm" library when the class loads, starts the native layer
 * before the base application setup, and stores the test server URLs as defaults if no base URL is
 * saved.
 */
package com.jalmeto.telconf;

import android.text.TextUtils;

import com.jalmeto.telconf.data.ConferenceUtil;
import com.qunxun.baselib.app.BaseApplication;
import com.qunxun.baselib.utils.SPUtil;

public class App extends BaseApplication {
    static {
        System.loadLibrary("tm");
    }

    @Override
    public void onCreate() {
        ConferenceUtil.getInstance().initTM();
        super.onCreate();
        String baseUrl = (String) SPUtil.get("env_file", "base", "");
        // Only a first run, or a cleared "env_file" store, writes the defaults, so a saved
        // environment choice is kept across launches.
        if (TextUtils.isEmpty(baseUrl)) {
            SPUtil.put("env_file","base",AppConstants.TEST_BASE_URL);
            SPUtil.put("env_file","channel",AppConstants.TEST_CHANNEL_BASE_URL);
        }
    }
}
