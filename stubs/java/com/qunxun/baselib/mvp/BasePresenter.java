// Stands in for the base library com.qunxun.baselib (not served by any registry): mvp.BasePresenter.
package com.qunxun.baselib.mvp;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Holds the model and, between attachView and detachView, the view. The view (an RxAppCompatActivity
 * or RxFragment) is also the lifecycle provider its requests are bound to.
 */
public abstract class BasePresenter<M extends IModel, V extends IView> {
    private M mModel;
    private V mView;

    protected abstract M createModel();

    public void attachView(V view) {
        mView = view;
        if (mModel == null) {
            mModel = createModel();
        }
    }

    public void detachView() {
        mView = null;
    }

    public M getModel() {
        return mModel;
    }

    public V getView() {
        return mView;
    }

    @SuppressWarnings("unchecked")
    public <T> LifecycleProvider<T> getLifecycleProvider() {
        return (LifecycleProvider<T>) mView;
    }
}
