/*
 * Contract for transforming a bitmap with a pool, identified by a cache key.
 */
package app.bitmap;

import android.graphics.Bitmap;

import ff.d_2;

import z1.l_2;

public interface BitmapTransform {
    Object transform(Bitmap original, l_2 pool, d_2<? super Bitmap> $completion);

    String getCacheKey();
}
