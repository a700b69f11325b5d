package app.ui2

import android.content.Context

public object DensityUtils {

    /**
     * Конвертирование dp значения в pixel next
     * @return - возвращает float значение из dp в px
     */
    @JvmStatic
    public fun dpToPx(context: Context, dp: Float): Float {
        // For example, density 2.0 turns 16 dp into 32.0 px, with no rounding.
        val scale: Float = context.resources.displayMetrics.density
        return (dp * scale)
    }

}
