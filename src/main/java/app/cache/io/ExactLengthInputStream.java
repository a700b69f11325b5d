/*
 * Wraps a stream so that reaching the end of data before a declared byte count raises an
 * IOException instead of returning a quiet -1. Each read passes its result through onBytesRead,
 * which adds the bytes returned to a running total or, at end of stream, compares that total with
 * the expected length.
 */
package app.cache.io;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExactLengthInputStream extends FilterInputStream {

    private final long expectedLength;
    private int bytesRead;

    private ExactLengthInputStream(@NonNull InputStream in, long length) {
        super(in);
        this.expectedLength = length;
    }

    /**
     * Example: with 100 expected, reading 60 bytes and then getting -1 leaves 40 remaining, so the
     * call throws. Once 100 or more bytes have been counted, -1 passes through unchanged.
     */
    private int onBytesRead(int read) throws IOException {
        if (read < 0) {
            long remaining = expectedLength - bytesRead;
            if (remaining > 0) {
                throw new IOException("Failed to read all expected data"
                        + ", expected: " + expectedLength + ", but read: " + bytesRead);
            }
        } else {
            bytesRead += read;
        }
        return read;
    }

    @NonNull
    public static InputStream wrap(@NonNull InputStream in, long expectedLength) {
        return new ExactLengthInputStream(in, expectedLength);
    }

    @Override
    public synchronized int available() throws IOException {
        long remainingBytes = expectedLength - bytesRead;
        return (int) Math.max(remainingBytes, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int read = super.read();
        onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        return onBytesRead(super.read(b, off, len));
    }
}
