/*
 * Holds the context, page flag and callback given at construction; both entry points answer at
 * once, on the caller's thread, with onLoginFailed, so callers always take their failure path.
 */
package com.calsalix.ldxxx.utils;

import android.content.Context;

/**
 * Stand-in for the carrier's one-key sign-in (the phone number read from the SIM by the carrier's
 * SDK, which is not available here): every attempt reports that it failed.
 */
public class PhoneLoginUtils {

    /**
     * Its callers implement the sign-in result (start) or the environment check (checkEnvironment);
     * each overrides the methods it needs.
     */
    public interface LoginCallback {
        default void onLoginSuccess() {
        }

        default void onLoginFailed() {
        }

        default void onLoginCancelled() {
        }

        default void onNetType(int netType) {
        }

        default void onSwitchLogin() {
        }

        default void onPrefetchSuccess(int simType) {
        }
    }

    public Context context;
    public boolean showPage;
    public LoginCallback callback;

    /**
     * The callback must not be null; both calls use it without a check.
     */
    public PhoneLoginUtils(Context context, boolean showPage, LoginCallback callback) {
        this.context = context;
        this.showPage = showPage;
        this.callback = callback;
    }

    public void start() {
        callback.onLoginFailed();
    }

    public void checkEnvironment() {
        // checkEnvironment reports failure as well, rather than onNetType or onPrefetchSuccess, so
        // no network or SIM type is ever delivered.
        callback.onLoginFailed();
    }
}
