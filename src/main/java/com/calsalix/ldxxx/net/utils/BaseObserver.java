package com.calsalix.ldxxx.net.utils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.github.leonardoxh.livedatacalladapter.e;

public abstract class BaseObserver<R> implements Observer<e<R>> {
    @Override
    public void onChanged(@Nullable e<R> response) {
        // A null response, or one where both c() and b() return null, reaches neither callback.
        if (response != null) {
            R value = response.c();
            if (value != null) {
                onSuccess(value);
            } else {
                Throwable throwable = response.b();
                if (throwable != null) {
                    onError(throwable);
                }
            }
        }
    }

    public abstract void onSuccess(R res);

    /**
     * Empty by default, so an error is dropped unless a subclass overrides this.
     */
    public void onError(Throwable throwable) {
    }
}
