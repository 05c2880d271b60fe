package com.dorbeno.network.listener.upload;

/**
 * Reports upload progress as bytes sent so far against total bytes.
 */
public interface UploadProgressListener {

    void onProgress(long currentBytesCount, long totalBytesCount);
}
