// Stands in for the base library com.qunxun.baselib (not served by any registry): base.BaseFragment.
package com.qunxun.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hanzhifengyun.rxbus.RxBus;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.mvp.IView;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Creates and attaches the presenter in onCreate, inflates mRootView, and runs initView,
 * initListener and initData once the view exists. useEventBus() true registers with RxBus.
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements IView {
    protected P mPresenter;
    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract boolean useEventBus();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        if (useEventBus()) {
            RxBus.getInstance().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            RxBus.getInstance().unRegister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public BaseMvpActivity getBaseActivity() {
        return (BaseMvpActivity) getActivity();
    }
}
