package app.image.source;

import java.io.Closeable;

import d2.i_2;

import wg.e_2;
import wg.j_2;
import wg.u_2;
import wg.z_2;

public final class FileImageSource extends ImageSourceBase {
    private final z_2 fileSystem;
    private final j_2 path;
    private final String key;
    private final Closeable closeable;
    private final ImageSourceBase.SourceType type;
    private boolean closed;
    private e_2 bufferedSource;

    public FileImageSource(z_2 fileSystem, j_2 path, String key, Closeable closeable, ImageSourceBase.SourceType type) {
        super(null);
        this.fileSystem = fileSystem;
        this.path = path;
        this.key = key;
        this.closeable = closeable;
        this.type = type;
    }

    private final void checkNotClosed() {
        // Throws IllegalStateException once close has run.
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
    }

    public ImageSourceBase.SourceType getType() {
        return this.type;
    }

    /**
     * Opens the file on the first call and returns that same source afterwards. It is synchronized
     * so concurrent callers never open it twice.
     */
    public synchronized e_2 getBufferedSource() {
        try {
            this.checkNotClosed();
            e_2 source = this.bufferedSource;
            if (source == null) {
                this.bufferedSource = u_2.d(this.getPath().q(this.fileSystem));
                source = this.bufferedSource;
            }
            return source;
        } catch (Throwable thrown) {
            // Passes checked exceptions of the file system on without declaring them
            throw sneakyThrow(thrown);
        }
    }

    /**
     * closed is set first so later getBufferedSource calls fail. Both the opened source and the
     * given closeable are then passed to i_2.c.
     */
    public synchronized void close() {
        this.closed = true;
        e_2 source = this.bufferedSource;
        if (source != null) {
            i_2.c(source);
        }
        Closeable closeable = this.closeable;
        if (closeable != null) {
            i_2.c(closeable);
        }
    }

    public final String getKey() {
        return this.key;
    }

    public j_2 getPath() {
        return this.path;
    }

    /**
     * The cast to T is erased, so a checked throwable is rethrown unchanged. The return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
