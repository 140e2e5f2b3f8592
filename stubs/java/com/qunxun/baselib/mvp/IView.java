// Stands in for the base library com.qunxun.baselib (not served by any registry): mvp.IView.
package com.qunxun.baselib.mvp;

public interface IView {
    void showMsg(String code, String msg);
}
