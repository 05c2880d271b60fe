package com.dorbeno.common.utils;

import java.io.File;

public class Constant {
    /**
     * Folder for the photos, the signature and other temporary files, ending with "/". It lies in
     * java.io.tmpdir, which Android sets to the app's cache folder before the app starts (a plain
     * JVM, as under Robolectric, gives its own temp folder). Created when first read.
     */
    public static final String TEMP_PATH = tempPath();

    private static String tempPath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "securitycheck");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
