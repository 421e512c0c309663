/*
 * Splits each decoded ApiResponse into onSuccess, when isSuccess holds, or onError with the
 * response's code and message; subclasses supply both handlers.
 */
package com.calsalix.ldxxx.net;

import com.calsalix.ldxxx.net.utils.BaseObserver;

public abstract class ApiObserver<R> extends BaseObserver<ApiResponse<R>> {
    @Override
    public void onResult(ApiResponse<R> t) {
        if (t.isSuccess()) {
            onSuccess(t);
        } else {
            onError(t.getCode(), t.getMessage());
        }
    }

    public abstract void onSuccess(ApiResponse<R> t);

    public abstract void onError(int code, String msg);
}
