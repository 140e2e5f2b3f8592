// Stands in for the base library com.qunxun.baselib (not served by any registry): net.BaseObserver.
package com.qunxun.baselib.net;

import com.qunxun.baselib.mvp.IView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits an answer into onSuccess or onFailure(code, message, isNetError). A transport or HTTP
 * error has the code NETWORK_ERROR. The code is never null.
 */
public abstract class BaseObserver<T> implements Observer<BaseHttpResult<T>> {
    private static final String NETWORK_ERROR = "NETWORK_ERROR";

    public BaseObserver(IView view) {
    }

    public abstract void onSuccess(BaseHttpResult<T> result);

    public abstract void onFailure(String code, String msg, boolean isNetError);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseHttpResult<T> result) {
        if (result.isSuccess()) {
            onSuccess(result);
        } else {
            onFailure(result.getCode() == null ? "" : result.getCode(), result.getMessage(), false);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(NETWORK_ERROR, e.getMessage(), true);
    }

    @Override
    public void onComplete() {
    }
}
