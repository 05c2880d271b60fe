/*
 * Wraps an OkHttp response body so that each read of its bytes reports three things to a
 * DownloadProgressListener: the running byte count, the declared length and whether the end was
 * reached. The content type and the length pass straight through from the wrapped body.
 */
package com.dorbeno.network.downlaod.DownLoadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that tells the listener how many bytes have been read as it is read.
 */
public class DownloadResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final DownloadProgressListener progressListener;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    /**
     * -1 when the server did not send the length.
     */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The counting source is built once and kept, so repeated source() calls share one running
        // total instead of starting again from zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(counting(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source counting(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                if (bytesRead != -1) totalBytesRead += bytesRead;
                // At the end of the stream read gives -1, which is not added to the total, and
                // that last call reports done with the final count. For example, reads of 8192 and
                // 1808 bytes report 8192, then 10000, then 10000 with done.
                progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
