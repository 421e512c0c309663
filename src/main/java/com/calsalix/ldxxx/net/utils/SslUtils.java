/*
 * Gives callers either a TLS socket factory with the platform's defaults or null; null both when
 * no hosts are named and when setting up TLS throws.
 */
package com.calsalix.ldxxx.net.utils;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SslUtils {

    /**
     * A TLS socket factory for clients that name their hosts; null (the client keeps its own) when
     * none are named.
     */
    public static SSLSocketFactory createSslSocketFactory(Context context, String[] hosts) {
        if (hosts == null || hosts.length == 0) {
            return null;
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context take the
            // platform default for each.
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
