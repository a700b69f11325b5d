/*
 * Builds an ImageLoader with default builder settings, ImageLoaderHolder's final fallback.
 */
package image.loader;

import android.content.Context;

public final class ImageLoaders {
    public static final ImageLoader createImageLoader(Context context) {
        return new ImageLoader.Builder(context).build();
    }
}
