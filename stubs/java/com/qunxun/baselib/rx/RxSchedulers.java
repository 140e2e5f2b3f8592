// Stands in for the base library com.qunxun.baselib (not served by any registry): rx.RxSchedulers.
package com.qunxun.baselib.rx;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    /**
     * Subscribes on the io scheduler, delivers on the main thread, and ends with the provider's
     * lifecycle. The result is raw so that it composes onto raw and typed streams alike.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer applySchedulers(final LifecycleProvider<T> provider) {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                Observable observable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                return provider == null ? observable : observable.compose(provider.bindToLifecycle());
            }
        };
    }
}
