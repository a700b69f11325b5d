/*
 * Thin wrappers over resource lookups. getDrawable goes through ContextCompat, which picks the
 * right call for the running API level, and getStringArray2 reads a string array from the
 * context's resources.
 */
package ui.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ResourceUtils {
    public static Drawable getDrawable(Context context, @DrawableRes int i) {
        return ContextCompat.getDrawable(context, i);
    }

    public static String[] getStringArray2(Context context, @ArrayRes int i) {
        return context.getResources().getStringArray(i);
    }
}
