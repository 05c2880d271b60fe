package com.dorbeno.network.downlaod;

import com.dorbeno.network.listener.HttpDownOnNextListener;

/**
 * One download: the file's url, the path it is saved to, and the listener told of its progress.
 */
public class DownInfo {
    private final String url;
    private final HttpDownOnNextListener listener;
    private String savePath;

    public DownInfo(String url, HttpDownOnNextListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public HttpDownOnNextListener getListener() {
        return listener;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
