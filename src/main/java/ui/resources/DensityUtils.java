/*
 * Converts dp to pixels as density times dp plus 0.5, so the int version rounds to the nearest
 * pixel; for example, 3dp at density 1.5 gives 5.0, then 5. The double and float results keep the
 * added 0.5.
 */
package ui.resources;

import android.content.Context;

public class DensityUtils {
    public static double toPixelsDouble(Context context, double valueInDp) {
        return ((double) (context.getResources().getDisplayMetrics().density * valueInDp) + 0.5D);
    }

    public static float toPixelsFloat(Context context, float valueInDp) {
        return (float) toPixelsDouble(context, valueInDp);
    }

    public static int toPixelsInt(Context context, int valueInDp) {
        return (int) toPixelsFloat(context, valueInDp);
    }
}
