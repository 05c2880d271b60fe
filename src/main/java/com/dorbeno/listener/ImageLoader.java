/*
 * Loads preview images for XPopup through Glide. The uri must be a String: text starting with
 * "http" is loaded as a web address, and anything else as a local file path.
 */
package com.dorbeno.listener;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class ImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        String url= (String) uri;
        //Glide加载图片简单用法
        if(url.startsWith("http")){
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
        else {
            Glide.with(imageView.getContext()).load(Uri.fromFile(new File(url))).into(imageView);
        }
    }

    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        return null;
    }
}
