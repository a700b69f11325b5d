/*
 * Limits reads, skips and available() after a mark call to the readLimit passed to mark. mark
 * stores that limit as a byte budget. Each read or skip first asks getAllowedReadLength how much
 * it may take, then subtracts what the wrapped stream actually consumed. reset removes the budget,
 * so reads are unlimited again.
 */
package app.cache.io;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkLimitInputStream extends FilterInputStream {

    /**
     * Integer.MIN_VALUE means no mark is active and reads are unlimited; any other value is the
     * number of bytes still allowed.
     */
    private int markLimit = Integer.MIN_VALUE;

    public MarkLimitInputStream(@NonNull InputStream in) {
        super(in);
    }

    /**
     * Example: with 10 bytes left, a 50-byte request is cut to 10 and a 4-byte request stays at 4.
     * With 0 left it returns -1, which read reports as end of stream and skip reports as 0 bytes
     * skipped.
     */
    private long getAllowedReadLength(long length) {
        if (markLimit == 0) {
            return -1;
        }
        if (markLimit == Integer.MIN_VALUE || length <= markLimit) {
            return length;
        }
        return markLimit;
    }

    private void consumeBytes(long length) {
        if (markLimit == Integer.MIN_VALUE) {
            return;
        }
        if (length != -1) {
            markLimit -= length;
        }
    }

    @Override
    public int available() throws IOException {
        return markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit, super.available());
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        markLimit = readLimit;
    }

    @Override
    public int read() throws IOException {
        long allowedLength = getAllowedReadLength(1);
        if (allowedLength == -1) {
            return -1;
        }
        int read = super.read();
        consumeBytes(1);
        return read;
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int length) throws IOException {
        int allowedLength = (int) getAllowedReadLength(length);
        if (allowedLength == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, allowedLength);
        consumeBytes(read);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long allowedLength = getAllowedReadLength(byteCount);
        if (allowedLength == -1) {
            return 0;
        }
        long skipped = super.skip(allowedLength);
        consumeBytes(skipped);
        return skipped;
    }
}
