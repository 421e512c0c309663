/*
 * OkHttp interceptor that copies a fixed set of name and value pairs onto each request's headers,
 * logs the method and URL, and passes the request on down the chain. Pairs are put in with
 * addHeader and are read again on every intercept.
 */
package com.calsalix.ldxxx.net.interceptors;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    public Map<String, String> headers = new HashMap<>();

    public HeaderInterceptor() {

    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        Headers.Builder builder = original.headers().newBuilder();

        // Headers.Builder.add appends, so a name the request already carries is sent twice rather
        // than replaced; a null value becomes an empty string because OkHttp rejects null header
        // values.
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (null == value) {
                value = "";
            }
            builder.add(key, value);
        }

        Request request = original.newBuilder().headers(builder.build()).build();
        com.orhanobut.logger.Logger.d("NetRequest", request.method() + " " + request.url().toString());
        return chain.proceed(request);
    }
}
