// Stands in for the base library com.qunxun.baselib (not served by any registry): base.NormalProgressDialog.
package com.qunxun.baselib.base;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared loading dialog.
 */
public class NormalProgressDialog extends ProgressDialog {
    private static NormalProgressDialog sDialog;

    private NormalProgressDialog(Context context) {
        super(context);
    }

    public static void showLoading(Context context) {
        stopLoading();
        sDialog = new NormalProgressDialog(context);
        sDialog.show();
    }

    public static void stopLoading() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
