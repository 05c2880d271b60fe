package com.dorbeno.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorbeno.common.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Saving pictures as JPEG files and putting the watermark on them.
 */
public class ImageUtil {

    /**
     * Writes the bitmap as a full-quality JPEG to dir/name (the folder is made when missing) and
     * returns the file's path, or null when it cannot be written.
     */
    public static String savePic(Bitmap bitmap, String name, String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the region cut out of the framing rect as TEMP_PATH/reg.jpeg; each capture overwrites
     * the last.
     */
    public static String saveRegBitmap(Bitmap bitmap) {
        return savePic(bitmap, "reg.jpeg", Constant.TEMP_PATH);
    }

    /**
     * Returns a copy of src with the text lines along its bottom, over a band of bgColor drawn
     * with the given alpha (0 to 1). src itself is left unchanged.
     */
    public static Bitmap addBottomWaterMark(Bitmap src, List<String> texts, int bgColor, float alpha) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        WaterMaskUtil.drawBottomLines(canvas, result.getWidth(), result.getHeight(), texts, bgColor, alpha);
        return result;
    }
}
