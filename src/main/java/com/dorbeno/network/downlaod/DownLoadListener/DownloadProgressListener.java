/*
 * Single-method callback taking two long counters and a done flag.
 */
package com.dorbeno.network.downlaod.DownLoadListener;

public interface DownloadProgressListener {

    void update(long byteRead, long countLength, boolean done);
}
