/*
 * Adapts an RxJava observer to simpler callbacks. onNext records that data arrived and passes it
 * to onSuccess, and onComplete calls onSuccess(null) only when nothing arrived. onError maps the
 * throwable to onFailure, and both terminal paths end in onFinish.
 */
package com.zenvomex.corelib.net.request;

import com.zenvomex.corelib.net.ApiException;
import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.corelib.util.ToastUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives one result: onSuccess with the data (null when the server sent none), or onFailure
 * with the server's errno and errmsg; onFinish follows either.
 */
public abstract class RequestSubscriber<T> extends DisposableObserver<T> {
    /**
     * Never reset, so one instance serves one request.
     */
    private boolean received;

    public abstract void onSuccess(T t);

    /** Shows the server's message. */
    public void onFailure(String errno, String errmsg) {
        if (!TextUtil.isEmpty(errmsg)) {
            ToastUtils.show(errmsg);
        }
    }

    public void onFinish() {
    }

    @Override
    public void onNext(T t) {
        received = true;
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onFailure(((ApiException) e).errno, ((ApiException) e).errmsg);
        } else {
            // Every other throwable, such as an I/O error, reports errno -1 with a fixed network
            // message.
            onFailure("-1", "网络连接失败，请检查网络");
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        if (!received) {
            onSuccess(null);
        }
        onFinish();
    }
}
