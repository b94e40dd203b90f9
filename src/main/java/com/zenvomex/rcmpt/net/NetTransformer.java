/*
 * A second name for ResponseTransformer.create, with the same unwrapping and threading.
 */
package com.zenvomex.rcmpt.net;

import com.zenvomex.corelib.net.BaseResponse;

import io.reactivex.ObservableTransformer;

public class NetTransformer {
    public static <T> ObservableTransformer<BaseResponse<T>, T> apply() {
        return ResponseTransformer.create();
    }
}
