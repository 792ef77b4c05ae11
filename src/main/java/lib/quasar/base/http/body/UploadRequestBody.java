/*
 * Wraps a file as an octet-stream request body and reports upload progress while OkHttp writes it.
 * writeTo sends the file body through a CountingSink, which keeps a running byte total and passes
 * it, with the full length, to the optional listener.
 */
package lib.quasar.base.http.body;

import java.io.File;
import java.io.IOException;

import lib.quasar.base.http.listener.OnUpLoadChangeListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadRequestBody<T> extends RequestBody {

    private OnUpLoadChangeListener<T> fileUploadObserver;

    private RequestBody mRequestBody;

    public UploadRequestBody(File file
            , OnUpLoadChangeListener<T> fileUploadObserver) {
        this.mRequestBody = RequestBody
                .create(MediaType.parse("application/octet-stream"), file);
        this.fileUploadObserver = fileUploadObserver;
    }

    @Override
    public MediaType contentType() {
        return this.mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return this.mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        BufferedSink countingSink = Okio.buffer(new CountingSink(bufferedSink));
        this.mRequestBody.writeTo(countingSink);
        // Flush pushes the last buffered bytes through CountingSink, so the final progress call
        // reports the full length.
        countingSink.flush();
    }

    // Reports upload progress to the listener as bytes are written.
    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0L;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            this.bytesWritten += byteCount;
            if (fileUploadObserver != null) {
                // contentLength() is the outer body's, so a 100-byte file written in chunks of 60
                // and 40 reports 60/100, then 100/100.
                fileUploadObserver.onProgressChange(this.bytesWritten, contentLength());
            }
        }
    }
}
