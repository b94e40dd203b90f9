/*
 * Builds one shared Retrofit instance lazily on the first create call. It uses a fastjson
 * converter, an RxJava2 call adapter and an interceptor that copies every HEADERS entry onto each
 * outgoing request. setBaseUrl drops that instance so the next create rebuilds it with the new
 * URL. Both methods lock the class, so a rebuild never overlaps a create.
 */
package com.zenvomex.corelib.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Creates the Retrofit APIs against the server set by setBaseUrl (the app's setting). Every
 * request carries the headers put in HEADERS (the session's token and current child).
 */
public class ApiFactory {
    /**
     * Read on every request, so headers put or removed later apply to later calls without
     * rebuilding anything.
     */
    public static final Map<String, String> HEADERS = new ConcurrentHashMap<>();
    private static String baseUrl;
    private static Retrofit retrofit;

    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
        // Services created before this call keep the old Retrofit and therefore the old base URL.
        retrofit = null;
    }

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        for (Map.Entry<String, String> header : HEADERS.entrySet()) {
                            request.header(header.getKey(), header.getValue());
                        }
                        return chain.proceed(request.build());
                    }).build())
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
