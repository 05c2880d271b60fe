package com.dorbeno.util.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dorbeno.securitycheck.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses one picture on a worker thread by the limits of a CompressConfig: first its size in
 * pixels, then its JPEG quality until the file fits maxSize. The compressed file keeps the
 * original's name, in the config's cacheDir. The listener is called on the main thread.
 */
public class CompressImageManager implements CompressImage {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final CompressConfig config;
    private final Photo photo;
    private final CompressOneListener listener;
    private ProgressDialog dialog;

    private CompressImageManager(Context context, CompressConfig config, Photo photo, CompressOneListener listener) {
        this.context = context;
        // MyApplication builds its config on a background thread, so it may still be null here.
        this.config = config != null ? config : CompressConfig.builder().create();
        this.photo = photo;
        this.listener = listener;
    }

    public static CompressImage build(Context context, CompressConfig config, Photo photo, CompressOneListener listener) {
        return new CompressImageManager(context, config, photo, listener);
    }

    @Override
    public void compress() {
        final String path = photo.getOriginalPath();
        if (path == null || !new File(path).isFile()) {
            listener.onCompressFailed(path, context.getString(R.string.compress_no_file));
            return;
        }
        if (config.isShowCompressDialog() && context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.compress_loading));
            dialog.setCancelable(false);
            dialog.show();
        }
        new Thread() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = compressFile(path);
                    if (result == null) {
                        error = context.getString(R.string.compress_decode_failed);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    error = context.getString(R.string.compress_write_failed);
                }
                final String compressPath = result;
                final String msg = error;
                mainHandler.post(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (compressPath != null) {
                        listener.onCompressSuccess(compressPath);
                    } else {
                        listener.onCompressFailed(path, msg);
                    }
                });
            }
        }.start();
    }

    /**
     * Returns the path of the compressed file, the original path when the picture is within all
     * limits already, or null when it cannot be decoded.
     */
    private String compressFile(String path) throws IOException {
        File original = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        // Small pictures (short side within unCompressMinPixel) and normal ones (long side within
        // unCompressNormalPixel) keep their pixels.
        boolean scale = config.isEnablePixelCompress()
                && shortSide > config.getUnCompressMinPixel()
                && longSide > config.getUnCompressNormalPixel()
                && longSide > config.getMaxPixel();
        boolean quality = config.isEnableQualityCompress() && original.length() > config.getMaxSize();
        if (!scale && !quality) {
            return path;
        }

        options = new BitmapFactory.Options();
        if (scale) {
            int sample = 1;
            while (longSide / (sample * 2) >= config.getMaxPixel()) {
                sample *= 2;
            }
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (scale) {
            float ratio = (float) config.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (ratio < 1) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
        }

        // Quality steps down by 10 from 90 until the file fits maxSize, and stops at 10.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int q = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
        while (config.isEnableQualityCompress() && out.size() > config.getMaxSize() && q > 10) {
            q -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
        }
        bitmap.recycle();

        File dir = config.getCacheDir() != null ? new File(config.getCacheDir()) : original.getParentFile();
        dir.mkdirs();
        File target = new File(dir, original.getName());
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target.getPath();
    }
}
