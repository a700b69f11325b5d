/*
 * Keeps one ImageLoader for the whole process. getImageLoader returns the cached loader without
 * taking a lock, and only on a miss enters the synchronized createImageLoader. That method tries
 * the pending factory first, then the application context if it implements ImageLoaderFactory, and
 * then the default builder, caching whichever succeeds.
 */
package image.loader;

import android.content.Context;

public final class ImageLoaderHolder {

    public static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();
    private static ImageLoader cachedImageLoader;
    private static ImageLoaderFactory pendingFactory;

    private ImageLoaderHolder() {

    }

    public static final ImageLoader getImageLoader(Context context) {
        ImageLoader current = cachedImageLoader;
        if (current != null) return current;
        return INSTANCE.createImageLoader(context);
    }

    private final synchronized ImageLoader createImageLoader(Context context) {
        ImageLoader current = cachedImageLoader;
        // Checked again under the lock because another thread may have stored a loader while this
        // one waited, and building a second loader would replace the first.
        if (current != null) return current;
        ImageLoaderFactory factory = pendingFactory;
        ImageLoader created = factory != null ? factory.newImageLoader() : null;
        if (created == null) {
            Context application = context.getApplicationContext();
            ImageLoaderFactory appFactory = application instanceof ImageLoaderFactory ? (ImageLoaderFactory) application : null;
            created = appFactory != null ? appFactory.newImageLoader() : null;
            if (created == null) {
                created = ImageLoaders.createImageLoader(context);
            }
        }
        // The factory is dropped once a loader is cached, since the early return at the top means
        // it is never asked again.
        pendingFactory = null;
        cachedImageLoader = created;
        return created;
    }
}
