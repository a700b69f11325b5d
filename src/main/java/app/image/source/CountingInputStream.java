/*
 * Wraps an InputStream and forwards reads, skip and close to it unchanged. available reports a
 * fixed 1073741824 until a read reports end of stream, and 0 after that.
 */
package app.image.source;

import java.io.IOException;
import java.io.InputStream;

final class CountingInputStream extends InputStream {
    private final static int MAX_BYTES = 1073741824;
    private final InputStream stream;
    private int remaining;

    public CountingInputStream(InputStream stream) {
        super();
        this.stream = stream;
        this.remaining = MAX_BYTES;
    }

    /**
     * A -1 from any of the three read methods is the only thing that changes remaining, and it
     * sets it to 0.
     */
    private final int onRead(int bytes) {
        if (bytes == -1) {
            this.remaining = 0;
        }
        return bytes;
    }

    public int available() {
        int result = this.remaining;
        return result;
    }

    public void close() throws IOException {
        this.stream.close();
    }

    public int read() throws IOException {
        int result = this.onRead(this.stream.read());
        return result;
    }

    public int read(byte[] buffer) throws IOException {
        int result = this.onRead(this.stream.read(buffer));
        return result;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = this.onRead(this.stream.read(buffer, offset, length));
        return result;
    }

    /**
     * Skipping to the end leaves remaining as it is; only a read returning -1 zeroes it.
     */
    public long skip(long bytes) throws IOException {
        return this.stream.skip(bytes);
    }
}
