// Stands in for the base library com.qunxun.baselib (not served by any registry): utils.ToastUtils.
package com.qunxun.baselib.utils;

import android.widget.Toast;

import com.qunxun.baselib.app.BaseApplication;

/**
 * Toasts on the application context. A null message (a server answer without one) shows empty.
 */
public class ToastUtils {
    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
