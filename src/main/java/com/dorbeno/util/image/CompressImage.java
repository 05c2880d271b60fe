package com.dorbeno.util.image;

/**
 * A compression job built by CompressImageManager.build; compress() starts it.
 */
public interface CompressImage {

    void compress();

    /**
     * Called on the main thread once the single picture is done.
     */
    interface CompressOneListener {
        /**
         * filePath is the compressed file, or the original one when it needed no compression.
         */
        void onCompressSuccess(String filePath);

        void onCompressFailed(String imgPath, String msg);
    }
}
