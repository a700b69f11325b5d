/*
 * Opens a file from an Okio FileSystem and Path as one lazily created BufferedSource. When the
 * object is closed, it releases that source together with an optional extra Closeable.
 * getBufferedSource and close both synchronize on the instance, so the lazy open and the closed
 * flag stay consistent across threads. Once close has run, every getBufferedSource call throws
 * IllegalStateException. Callers get the cached source itself, so all of them share one read
 * position.
 */
package app.image.source;

import java.io.Closeable;

import d2.i_2;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

public final class FileImageSource extends ImageSourceBase {
    /**
     * Holds the Path to open; the field named path holds the FileSystem it is opened on.
     */
    private final Path fileSystem;
    private final FileSystem path;
    private final String key;
    private final Closeable closeable;
    private final ImageSourceBase.SourceType type;
    private boolean closed;
    private BufferedSource bufferedSource;

    public FileImageSource(Path fileSystem, FileSystem path, String key, Closeable closeable, ImageSourceBase.SourceType type) {
        super(null);
        this.fileSystem = fileSystem;
        this.path = path;
        this.key = key;
        this.closeable = closeable;
        this.type = type;
    }

    private final void checkNotClosed() {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
    }

    public ImageSourceBase.SourceType getType() {
        return this.type;
    }

    public synchronized BufferedSource getBufferedSource() {
        try {
            this.checkNotClosed();
            BufferedSource source = this.bufferedSource;
            if (source == null) {
                // Opens only on the first call; later calls return the cached buffer, so a partly
                // read stream is not restarted.
                this.bufferedSource = Okio.buffer(this.getPath().source(this.fileSystem));
                source = this.bufferedSource;
            }
            return source;
        } catch (Throwable thrown) {
            // Passes checked exceptions of the file system on without declaring them
            throw sneakyThrow(thrown);
        }
    }

    public synchronized void close() {
        // Set first, so any getBufferedSource after close throws instead of reopening the file.
        this.closed = true;
        BufferedSource source = this.bufferedSource;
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

    public FileSystem getPath() {
        return this.path;
    }

    /**
     * The cast to T is erased, so the original throwable is rethrown unchanged; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
