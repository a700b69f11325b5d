/*
 * Wraps another stream, turns IOExceptions from read and skip into a stored exception plus an
 * end-of-stream or zero result, and reuses wrapper instances through a shared static pool. obtain
 * takes a pooled instance, or creates one if the pool is empty, and points it at the given stream.
 * Callers read, check getException to tell a real end of data from a failure, and then call
 * release to clear the state and return the wrapper to the pool.
 */
package app.cache.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class RecyclingInputStream extends InputStream {
    /**
     * Shared by all threads; obtain and release both synchronize on the queue itself before
     * touching it.
     */
    private static final Queue<RecyclingInputStream> pool = Util.createQueue(0);

    private IOException exception;
    private InputStream wrappedStream;

    RecyclingInputStream() {
    }

    @NonNull
    public static RecyclingInputStream obtain(@NonNull InputStream toWrap) {
        RecyclingInputStream result;
        synchronized (pool) {
            result = pool.poll();
        }
        if (result == null) {
            result = new RecyclingInputStream();
        }
        result.setStream(toWrap);
        return result;
    }

    @Nullable
    public IOException getException() {
        return exception;
    }

    @Override
    public int available() throws IOException {
        return wrappedStream.available();
    }

    /**
     * Clears the wrapped reference without closing it. The instance must not be used after this,
     * since its stream is null and another obtain call may hand it out again.
     */
    public void release() {
        exception = null;
        this.wrappedStream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public void close() throws IOException {
        wrappedStream.close();
    }

    void setStream(@NonNull InputStream toWrap) {
        wrappedStream = toWrap;
    }

    @Override
    public void mark(int readLimit) {
        wrappedStream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return wrappedStream.markSupported();
    }

    @Override
    public int read() {
        int result = 0;
        try {
            result = wrappedStream.read();
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public int read(byte b[]) {
        int result = 0;
        try {
            result = wrappedStream.read(b);
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public int read(byte b[], int off, int len) {
        int result = 0;
        try {
            result = wrappedStream.read(b, off, len);
        } catch (IOException e) {
            exception = e;
            result = -1;
        }
        return result;
    }

    @Override
    public synchronized void reset() throws IOException {
        wrappedStream.reset();
    }

    @Override
    public long skip(long n) {
        long result = 0;
        try {
            result = wrappedStream.skip(n);
        } catch (IOException e) {
            // Unlike the read methods, a failed skip reports 0 bytes skipped rather than -1; the
            // exception is still recorded.
            exception = e;
        }
        return result;
    }
}
