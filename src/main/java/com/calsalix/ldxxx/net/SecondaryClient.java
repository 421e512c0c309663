/*
 * Second eagerly created singleton serving the non-login ApiService calls, built the same way as
 * PrimaryClient.
 */
package com.calsalix.ldxxx.net;

import okhttp3.OkHttpClient;

import com.calsalix.ldxxx.net.utils.BaseRetrofitManager;

public class SecondaryClient extends BaseRetrofitManager<ApiService> {

    public static SecondaryClient instance = new SecondaryClient();

    public static SecondaryClient getInstance() {
        return instance;
    }


    public static ApiService getApi() {
        return SecondaryClient.getInstance().getService();
    }

    @Override
    public String getBaseUrl() {
        // Same property and fallback as PrimaryClient, so setting api.base.url moves both clients
        // together.
        return System.getProperty("api.base.url", "https://203.0.113.10:3004/api/ldx/");
    }

    @Override
    public void customizeClient(OkHttpClient.Builder client) {
        super.customizeClient(client);
    }

}
