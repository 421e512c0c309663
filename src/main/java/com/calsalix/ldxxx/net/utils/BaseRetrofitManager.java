/*
 * Builds and caches one Retrofit service for a subclass's API interface, over an OkHttp client
 * that stamps device, version and token headers on each request. getService drives the chain: it
 * asks for the client, which asks for the header interceptor, and then adds the LiveData call
 * adapter and the converters. Subclasses give the base URL and can hook into client building
 * through customizeClient and the SSL methods. The service, client and interceptor are cached in
 * plain fields, and reset clears all three so that the next getService rebuilds them.
 */
package com.calsalix.ldxxx.net.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calsalix.ldxxx.MyApplication;
import com.calsalix.ldxxx.net.interceptors.HeaderInterceptor;
import com.calsalix.ldxxx.utils.PrefsStore;
import com.github.leonardoxh.livedatacalladapter.LiveDataCallAdapterFactory;
import com.github.leonardoxh.livedatacalladapter.LiveDataResponseBodyConverterFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRetrofitManager<T> {
    public Class<T> serviceClass;
    public T service;
    public CallAdapter.Factory callAdapterFactory;
    public Converter.Factory converterFactory;
    public OkHttpClient okHttpClient;
    public HeaderInterceptor headerInterceptor;

    @SuppressWarnings("unchecked")
    public BaseRetrofitManager() {
        // The service interface is the subclass's type argument
        Type type = getClass().getGenericSuperclass();
        // A raw subclass makes getGenericSuperclass return a plain Class, and this cast then
        // throws ClassCastException at construction; the subclass must give a concrete type
        // argument, as in a class extending BaseRetrofitManager<Api>.
        serviceClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public abstract String getBaseUrl();

    /**
     * Null by default; it reaches SslUtils only through applySsl.
     */
    public Context getContext() {
        return null;
    }

    /**
     * When this returns false, applySsl is never run and the client keeps OkHttp's default socket
     * factory.
     */
    public boolean useSsl() {
        return false;
    }

    public String[] getSslHosts() {
        return null;
    }

    public void applySsl(OkHttpClient.Builder builder) {
        SSLSocketFactory sslSocketFactory = SslUtils.createSslSocketFactory(getContext(), getSslHosts());
        // If no factory comes back, the builder keeps its default SSL setup instead of failing.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }
    }

    /**
     * The call adapter and converter factories are not cleared and are reused on the next build.
     */
    public void reset() {
        this.service = null;
        this.okHttpClient = null;
        this.headerInterceptor = null;
    }

    public T getService() {
        // Rebuild on every call until the OAID is known, so the headers pick it up
        if (TextUtils.isEmpty(MyApplication.oaid)) {
            reset();
        }
        // Retrofit asks converter factories in the order they were added, so the Resource converter gets first pick
        // before Gson.
        if (service == null) {
            // Callbacks come on the main thread, as Retrofit does by itself on a device (on the
            // Robolectric host it sees a plain JVM); every caller updates views from them.
            Retrofit retrofit = new Retrofit.Builder()
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .client(getOkHttpClient())
                    .baseUrl(getBaseUrl())
                    .addCallAdapterFactory(getCallAdapterFactory())
                    .addConverterFactory(LiveDataResponseBodyConverterFactory.create())
                    .addConverterFactory(getConverterFactory())
                    .build();
            // Retrofit.create makes a proxy for serviceClass, which stays cached until reset.
            service = retrofit.create(serviceClass);
        }
        return service;
    }

    public CallAdapter.Factory getCallAdapterFactory() {
        if (this.callAdapterFactory == null) {
            this.callAdapterFactory = LiveDataCallAdapterFactory.create();
        }
        return this.callAdapterFactory;
    }

    public Converter.Factory getConverterFactory() {
        if (this.converterFactory == null) {
            this.converterFactory = GsonConverterFactory.create();
        }
        return this.converterFactory;
    }

    /**
     * Values are read once, when the interceptor is made: the time header keeps the millis of that
     * moment, and a token saved later is not sent until reset forces a new interceptor.
     */
    public Interceptor getHeaderInterceptor() {
        if (headerInterceptor == null) {
            headerInterceptor = new HeaderInterceptor();
            headerInterceptor.addHeader("version", ChannelUtils.getVersionName(MyApplication.getInstance()));
            headerInterceptor.addHeader("platform", "Android");
            headerInterceptor.addHeader("device", ChannelUtils.getDeviceId(MyApplication.getInstance()) + "");
            headerInterceptor.addHeader("imei", ChannelUtils.getImei(MyApplication.getInstance()));
            headerInterceptor.addHeader("oaid", MyApplication.oaid);
            headerInterceptor.addHeader("time", "" + System.currentTimeMillis());
            headerInterceptor.addHeader("channel", ChannelUtils.getChannel("vivo") + "");
            headerInterceptor.addHeader("androidVersionCode", ChannelUtils.getVersionCode(MyApplication.getInstance()) + "");
            headerInterceptor.addHeader("androidSysVersion", ChannelUtils.getSystemVersion() + "");
            String token = PrefsStore.getToken(MyApplication.getInstance());
            // With no stored token the authorization header is left out rather than sent empty.
            if (!TextUtils.isEmpty(token)) {
                headerInterceptor.addHeader("authorization", token);
            }
        }
        // This check runs on every call, not only when the interceptor is first built.
        if (isDebuggable()) {
            System.out.println("imei==========:" + ChannelUtils.getImei(MyApplication.getInstance()));
            System.out.println("oaid==========:" + MyApplication.oaid);
        }
        return headerInterceptor;
    }

    /** Device ids, token and bodies go to the log only in a debuggable build. */
    private static boolean isDebuggable() {
        return (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void customizeClient(OkHttpClient.Builder builder) {

    }

    public OkHttpClient getOkHttpClient() {
        if (this.okHttpClient == null) {
            // The header interceptor is added before the logging one, so the logged request
            // already carries the added headers.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(getHeaderInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(isDebuggable()
                            ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE));
            // customizeClient runs before the SSL step and the proxy setting, so those take
            // precedence over anything it sets for the same options.
            customizeClient(builder);
            if (useSsl()) {
                applySsl(builder);
            }
            // Proxy.NO_PROXY makes the client connect directly, ignoring any proxy the system
            // sets.
            this.okHttpClient = builder.proxy(Proxy.NO_PROXY)
                    .build();
        }
        return okHttpClient;
    }
}
