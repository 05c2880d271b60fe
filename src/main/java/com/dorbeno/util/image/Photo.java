package com.dorbeno.util.image;

/**
 * One picture handed to the compressor: the path it was saved under.
 */
public class Photo {
    private String originalPath;

    public Photo(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
