/*
 * Eagerly created singleton that supplies the ApiService used by the login helpers; service
 * creation and client setup come from BaseRetrofitManager.
 */
package com.calsalix.ldxxx.net;

import okhttp3.OkHttpClient;

import com.calsalix.ldxxx.net.utils.BaseRetrofitManager;

/**
 * 网络请求客户端
 */
public class PrimaryClient extends BaseRetrofitManager<ApiService> {

    public static PrimaryClient instance = new PrimaryClient();

    public static PrimaryClient getInstance() {
        return instance;
    }


    public static ApiService getApi() {
        return PrimaryClient.getInstance().getService();
    }

    @Override
    public String getBaseUrl() {
        // The api.base.url system property overrides the built-in address; SecondaryClient reads
        // the same property.
        return System.getProperty("api.base.url", "https://203.0.113.10:3004/api/ldx/");
    }

    @Override
    public void customizeClient(OkHttpClient.Builder client) {
        super.customizeClient(client);
    }

}
