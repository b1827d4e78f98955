/*
 * Type and length pass straight through to the wrapped body. source() wraps that body's stream
 * once in a counting ForwardingSource, and every read reports the running byte total, the length
 * and whether the end was reached to the listener.
 */
package com.ralnebex.lovestar.utils.glide.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that tells its ProgressListener how many bytes have been read so far, the total
 * length and whether the end was reached, as the body is read.
 */
class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and kept, so repeated source() calls share one buffer and one running total;
        // a second wrapper would restart counting at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // At the end of the stream read gives -1, which is not added. Example: reads of
                // 8192, 4000, then -1 report totals 8192, 12192, 12192, with done true only on the
                // last.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // OkHttp gives -1 for the length when the server sends none; the listener gets it
                // as is.
                progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
