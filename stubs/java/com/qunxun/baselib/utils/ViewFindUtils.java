// Stands in for the base library com.qunxun.baselib (not served by any registry): utils.ViewFindUtils.
package com.qunxun.baselib.utils;

import android.view.View;

public class ViewFindUtils {
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }
}
