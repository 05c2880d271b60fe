/*
 * Multipart upload of one or more JPEG files given by path, sent with the token to imageupload as
 * a map of parts.
 */
package com.dorbeno.http.request;

import com.dorbeno.http.HttpService;
import com.dorbeno.network.BaseApi;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class  ImageUpload extends BaseApi<HttpService> {
    Map<String, RequestBody> bodyMap = new LinkedHashMap<String, RequestBody>();
    private MultipartBody.Part part;

    public ImageUpload(String... strings) {
        for (String pathStr : strings) {
            // The name after the last separator is built into the map key so each part header
            // carries its own file name; two paths with the same name share a key, and the later
            // replaces the earlier.
            String file = pathStr.substring(pathStr.lastIndexOf(File.separator) + 1);
            // Every file is declared image/jpeg regardless of its extension.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), new File(pathStr));
            bodyMap.put("files\";filename=\"" + file, requestBody);//map存入不同key值
            //将图片传入MultipartBody.Part中
            part = MultipartBody.Part.createFormData("imageFile", file, requestBody);
        }
    }

    @Override
    public Observable getObservable(HttpService retrofit) {
        return retrofit.UploadImg(getToken(), "imageupload", bodyMap);
    }
}
