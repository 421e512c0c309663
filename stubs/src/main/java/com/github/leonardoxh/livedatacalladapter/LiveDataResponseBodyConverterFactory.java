// Stand-in for retrofit2-livedata-adapter (com.github.leonardoxh): reads a body meant for Resource<T> with the next converter for T.
package com.github.leonardoxh.livedatacalladapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class LiveDataResponseBodyConverterFactory extends Converter.Factory {

    public static LiveDataResponseBodyConverterFactory create() {
        return new LiveDataResponseBodyConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != Resource.class) {
            return null;
        }
        final Converter<ResponseBody, Object> next =
                retrofit.nextResponseBodyConverter(this, getParameterUpperBound(0, (ParameterizedType) type), annotations);
        return new Converter<ResponseBody, Resource<Object>>() {
            @Override
            public Resource<Object> convert(ResponseBody body) throws IOException {
                return Resource.success(next.convert(body));
            }
        };
    }
}
