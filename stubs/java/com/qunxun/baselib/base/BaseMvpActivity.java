// Stands in for the base library com.qunxun.baselib (not served by any registry): base.BaseMvpActivity.
package com.qunxun.baselib.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.mvp.IView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Sets the layout, hands on the intent, creates and attaches the presenter, then runs initView,
 * initListener and initData. The presenter is detached on destroy.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends RxAppCompatActivity implements IView {
    protected P mPresenter;

    protected abstract int getLayoutId();

    protected abstract void getIntent(Intent intent);

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getIntent(getIntent());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected View getDecorView() {
        return getWindow().getDecorView();
    }

    /**
     * Closes the loading dialog if one is showing.
     */
    public void closeShowingDialog() {
        NormalProgressDialog.stopLoading();
    }
}
