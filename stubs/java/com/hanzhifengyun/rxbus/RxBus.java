// Stands in for com.hanzhifengyun:rxbus (not served by any registry): RxBus.
package com.hanzhifengyun.rxbus;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus on a PublishSubject. register subscribes each @OnSubscribe method of the object
 * to the events its parameter type accepts; UI handlers are posted to the main thread. A
 * handler's exception is logged, and the handler stays subscribed.
 */
public class RxBus {
    private static final String TAG = "RxBus";
    private static RxBus sInstance;
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> mSubscriptions = new IdentityHashMap<>();

    public static synchronized RxBus getInstance() {
        if (sInstance == null) {
            sInstance = new RxBus();
        }
        return sInstance;
    }

    public void send(Object event) {
        mBus.onNext(event);
    }

    public synchronized void register(final Object subscriber) {
        CompositeDisposable disposables = mSubscriptions.get(subscriber);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            mSubscriptions.put(subscriber, disposables);
        }
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            OnSubscribe annotation = method.getAnnotation(OnSubscribe.class);
            if (annotation == null || method.getParameterTypes().length != 1) {
                continue;
            }
            Observable<?> events = mBus.ofType(method.getParameterTypes()[0]);
            if (annotation.threadType() == ThreadType.UI) {
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            disposables.add(events.subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object event) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        Log.e(TAG, "handler " + method.getName() + " failed", e);
                    }
                }
            }));
        }
    }

    public synchronized void unRegister(Object subscriber) {
        CompositeDisposable disposables = mSubscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
