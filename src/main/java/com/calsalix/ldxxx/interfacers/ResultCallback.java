/*
 * Callback with no payload that reports either success or an error.
 */
package com.calsalix.ldxxx.interfacers;

public interface ResultCallback {
    void success();

    void onError();
}
