package com.dorbeno.util.image;

/**
 * Limits for CompressImageManager, made with builder()...create().
 */
public class CompressConfig {
    /**
     * A picture whose shorter side is at most this many pixels is not scaled down.
     */
    private int unCompressMinPixel = 1000;
    /**
     * A picture whose longer side is at most this many pixels is not scaled down.
     */
    private int unCompressNormalPixel = 2000;
    /**
     * Longer side, in pixels, that a scaled-down picture gets.
     */
    private int maxPixel = 1200;
    /**
     * Largest file size in bytes that quality compression aims for.
     */
    private int maxSize = 200 * 1024;
    private boolean enablePixelCompress = true;
    private boolean enableQualityCompress = true;
    /**
     * Shows a progress dialog over the activity while compressing.
     */
    private boolean showCompressDialog = false;
    /**
     * Folder of the compressed files; null writes them next to the originals.
     */
    private String cacheDir;

    private CompressConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getUnCompressMinPixel() {
        return unCompressMinPixel;
    }

    public int getUnCompressNormalPixel() {
        return unCompressNormalPixel;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public boolean isShowCompressDialog() {
        return showCompressDialog;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setUnCompressMinPixel(int unCompressMinPixel) {
            config.unCompressMinPixel = unCompressMinPixel;
            return this;
        }

        public Builder setUnCompressNormalPixel(int unCompressNormalPixel) {
            config.unCompressNormalPixel = unCompressNormalPixel;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enablePixelCompress(boolean enable) {
            config.enablePixelCompress = enable;
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            config.enableQualityCompress = enable;
            return this;
        }

        public Builder setShowCompressDialog(boolean show) {
            config.showCompressDialog = show;
            return this;
        }

        public Builder setCacheDir(String cacheDir) {
            config.cacheDir = cacheDir;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
