// Stand-in for retrofit2-livedata-adapter (com.github.leonardoxh): lets a Retrofit method return LiveData<Resource<T>>, run on first observation.
package com.github.leonardoxh.livedatacalladapter;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        final Type resourceType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(resourceType) != Resource.class) {
            throw new IllegalArgumentException("LiveData must hold a Resource<T>");
        }
        // The body arrives already wrapped by LiveDataResponseBodyConverterFactory.
        return new CallAdapter<Resource<Object>, LiveData<Resource<Object>>>() {
            @Override
            public Type responseType() {
                return resourceType;
            }

            @Override
            public LiveData<Resource<Object>> adapt(final Call<Resource<Object>> call) {
                return new LiveData<Resource<Object>>() {
                    final AtomicBoolean started = new AtomicBoolean();

                    @Override
                    protected void onActive() {
                        if (!started.compareAndSet(false, true)) {
                            return;
                        }
                        call.enqueue(new Callback<Resource<Object>>() {
                            @Override
                            public void onResponse(Call<Resource<Object>> call, Response<Resource<Object>> response) {
                                postValue(response.isSuccessful() && response.body() != null
                                        ? response.body() : Resource.error(new HttpException(response)));
                            }

                            @Override
                            public void onFailure(Call<Resource<Object>> call, Throwable t) {
                                postValue(Resource.error(t));
                            }
                        });
                    }
                };
            }
        };
    }
}
