/*
 * Turns a stream of response envelopes into a stream of their data, as used by the login
 * fragments' requests.
 */
package com.zenvomex.rcmpt.net;

import com.zenvomex.corelib.net.ApiException;
import com.zenvomex.corelib.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Unwraps the {errno, errmsg, data} envelope: the request runs on io and the result arrives on
 * the main thread; errno other than "0" becomes an ApiException, and no data completes empty.
 */
public class ResponseTransformer {

    public static <T> ObservableTransformer<BaseResponse<T>, T> create() {
        return upstream -> upstream
                .flatMap(response -> {
                    // Comparing from the "0" literal also treats a null errno as an error. For
                    // example, errno "1001" yields ApiException("1001", errmsg).
                    if (!"0".equals(response.errno)) {
                        return Observable.<T>error(new ApiException(response.errno, response.errmsg));
                    }
                    // With errno "0" and no data, the stream completes without emitting an item.
                    return response.data == null ? Observable.<T>empty() : Observable.just(response.data);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the same transformer as create.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        return create();
    }
}
