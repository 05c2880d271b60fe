/*
 * Stateless converter that sends any value as a UTF-8 text/plain body holding its String.valueOf
 * form.
 */
package com.dorbeno.network.converter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class HtmlRequestConverter<T> implements Converter<T, RequestBody> {
    /**
     * One shared instance serves every type because convert keeps no state.
     */
    static final HtmlRequestConverter<Object> INSTANCE = new HtmlRequestConverter<>();

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    private HtmlRequestConverter() {
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // A null value becomes the four-character text "null".
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }
}
