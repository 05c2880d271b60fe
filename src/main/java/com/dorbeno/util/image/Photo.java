package com.dorbeno.util.image;

/**
 * One picture handed to the compressor: the path it was saved under and, once compressed, the
 * path of the compressed file.
 */
public class Photo {
    private String originalPath;
    private String compressPath;
    private boolean compressed;

    public Photo(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
