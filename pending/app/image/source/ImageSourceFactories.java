/*
 * Builds ImageSourceBase instances. Buffered ones wrap a BufferedSource together with a value that
 * i_2.m derives from the Context, and file ones read a Path from a FileSystem.
 */
package app.image.source;

import android.content.Context;

import java.io.Closeable;

import d2.i_2;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Path;

public final class ImageSourceFactories {
    public static final ImageSourceBase createSource(BufferedSource source, Context context) {
        return new BufferedImageSource(source, i_2.m(context), null);
    }

    public static final ImageSourceBase createSourceWithType(BufferedSource source, Context context, ImageSourceBase.SourceType type) {
        return new BufferedImageSource(source, i_2.m(context), type);
    }

    public static final ImageSourceBase createFromFileSystem(Path path, FileSystem fileSystem, String key, Closeable closeable) {
        // No SourceType is attached; the Path fills the first constructor slot, which
        // FileImageSource opens on the given FileSystem.
        return new FileImageSource(path, fileSystem, key, closeable, null);
    }

    // Replaces the arguments whose bits are set in mask with their defaults
    public static ImageSourceBase createFromFileSystemWithDefaults(Path path, FileSystem fileSystem, String key, Closeable closeable, int mask, Object marker) {
        // Bit 1 is never tested, so path always passes through; mask 6, for example, gives
        // FileSystem.SYSTEM and a null key but keeps the given closeable.
        if ((mask & 2) != 0) {
            fileSystem = FileSystem.SYSTEM;
        }

        if ((mask & 4) != 0) {
            key = null;
        }

        if ((mask & 8) != 0) {
            closeable = null;
        }

        return createFromFileSystem(path, fileSystem, key, closeable);
    }
}
