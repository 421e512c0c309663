/*
 * LiveData observer that unpacks a Resource and calls onResult with its value or onError with its
 * failure; subclasses must implement onResult and may override onError.
 */
package com.calsalix.ldxxx.net.utils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.github.leonardoxh.livedatacalladapter.Resource;

public abstract class BaseObserver<R> implements Observer<Resource<R>> {
    @Override
    public void onChanged(@Nullable Resource<R> response) {
        // A null response, or one with neither a resource nor an error, reaches neither callback.
        if (response != null) {
            R value = response.getResource();
            // A non-null resource wins, so onError is not called even if the Resource also holds
            // an error.
            if (value != null) {
                onResult(value);
            } else {
                Throwable throwable = response.getError();
                if (throwable != null) {
                    onError(throwable);
                }
            }
        }
    }

    public abstract void onResult(R res);

    /**
     * The default does nothing, so errors are dropped unless a subclass overrides this.
     */
    public void onError(Throwable throwable) {
    }
}
