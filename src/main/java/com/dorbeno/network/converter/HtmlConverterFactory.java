/*
 * Retrofit converter factory that sends every response body through HtmlResponseConverter. That
 * converter pulls a JSON payload out of an escaped markup envelope and parses it with a Gson
 * adapter for the declared type. Request bodies are accepted only for strings and primitive or
 * boxed primitive types, which go out as plain text. Instances come only from create(), which
 * supplies a default Gson.
 */
package com.dorbeno.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class HtmlConverterFactory extends Converter.Factory {

    /**
     * Shared by every response converter this factory creates.
     */
    private final Gson gson;

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static HtmlConverterFactory create() {
        return new HtmlConverterFactory(new Gson());
    }

    private HtmlConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The adapter is built for the exact declared return type, so generic types such as
        // List<Foo> keep their type arguments.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new HtmlResponseConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // For example, an int parameter 5 becomes the text body "5".
        if (type == String.class
                || type == boolean.class
                || type == Boolean.class
                || type == byte.class
                || type == Byte.class
                || type == char.class
                || type == Character.class
                || type == double.class
                || type == Double.class
                || type == float.class
                || type == Float.class
                || type == int.class
                || type == Integer.class
                || type == long.class
                || type == Long.class
                || type == short.class
                || type == Short.class) {
            return HtmlRequestConverter.INSTANCE;
        }
        // Returning null lets Retrofit ask the next registered factory for any other type.
        return null;
    }
}
