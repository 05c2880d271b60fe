package com.dorbeno.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.dorbeno.network.api.result.BaseSoupResult;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Unescapes &lt;, &gt; and &amp;, takes the text between the first two "Result>" markers up to the
 * first "</", and parses that with the adapter.
 */
public class HtmlResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    HtmlResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads and consumes the whole body, so it can be read only once.
        String originalJson =value.string();
        // The payload arrives escaped. Restoring the angle brackets lets subBetween find the
        // element tags; the ampersands are restored last, so an escaped "&lt;" in a value stays.
        if (originalJson.contains("&lt;")){
            originalJson=originalJson.replaceAll("&lt;","<");
        }
        if (originalJson.contains("&gt;")){
            originalJson=originalJson.replaceAll("&gt;",">");
        }
        if (originalJson.contains("&amp;")){
            originalJson=originalJson.replaceAll("&amp;","&");
        }
        // For example, <xResult>{"a":1}</xResult> gives a middle of {"a":1}</x, which is cut at
        // "</" to leave {"a":1}.
        originalJson=subBetween(originalJson,"Result>");

        JsonReader jsonReader = gson.newJsonReader(new StringReader(originalJson));
        T result = adapter.read(jsonReader);
        // If the adapter yields null, the text is read as a BaseSoupResult wrapper. When its
        // Result is 1 and Data is non-null, Data is parsed instead and returned without the
        // trailing-data check.
        if (result == null) {

            BaseSoupResult base = gson.fromJson(originalJson, BaseSoupResult.class);
            if (base != null) {
                if (base.Data != null && base.Result == 1) {
                    jsonReader = gson.newJsonReader(new StringReader(base.Data));
                    return adapter.read(jsonReader);
                }
            }
        }


        // Any token left after the value is reported as an error rather than ignored.
        if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
            throw new JsonIOException("Json数据不完整");
        }
        return result;
    }



    /**
     * Returns null for null inputs or when open occurs fewer than two times.
     */
    private static String subBetween(String str, String open) {
        if (str == null || open == null) {
            return null;
        }
        final int start = str.indexOf(open);
        if (start != -1) {
            final int end = str.indexOf(open,open.length()+start);

            if (end != -1) {
                String midStr=str.substring(start+open.length(), end);
                int index=midStr.indexOf("</");

                return midStr.substring(0,index);
            }
        }
        return null;
    }
}
