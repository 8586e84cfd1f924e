/*
 * Retrofit converter factory that maps every request body and every response body through one Gson
 * instance. Responses are parsed with the adapter for the exact declared type, so generic types
 * such as Result<JsonObject> keep their type arguments. Request values are serialized to a UTF-8
 * JSON body, including named multipart parts such as a JsonObject.
 */
package com.welvitor.androidlib.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 以 Gson 转换请求与返回（如 Result&lt;T&gt;）
 */
public class ZteConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson = new Gson();

    public static ZteConverterFactory create(boolean ifEncrypt) {
        return new ZteConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // charStream decodes with the charset from the response Content-Type and falls
                    // back to UTF-8.
                    return adapter.fromJson(value.charStream());
                } finally {
                    // The body is closed in finally, so the connection is released even when Gson
                    // throws on malformed JSON.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(MEDIA_TYPE, gson.toJson(value));
            }
        };
    }
}
