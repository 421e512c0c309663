/*
 * Callback pair for one result: a success with an untyped result, or an error with a code, a
 * message and the raw body.
 */
package com.calsalix.ldxxx.net.interceptors;

public interface ApiCallback {
    void onSuccess(Object res);
    void onError(String code, String msg, String body);
}
