/*
 * Styles a Material TextInputLayout with rounded corners of about 17dp and a thin stroke, and
 * switches the box background between focused and unfocused colors as focus changes. When the
 * error state is toggled, it recolors the edit text and its compound drawables, using the error
 * color while an error shows and the normal color otherwise. On enabling an error, it also
 * stretches the error area to full width and aligns its text to the start.
 */
package uz.turontelecom.core.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import uz.turontelecom.garratix.R.color as ColorRes

class CustomTextInputLayout(context: Context, attrs: AttributeSet) :
    TextInputLayout(context, attrs),
    View.OnFocusChangeListener {

    init {
        val radius: Float = dpToPx(context, 17f)

        setBoxCornerRadii(radius, radius, radius, radius)
        boxStrokeColor = ContextCompat.getColor(context, ColorRes.focused)
        setBoxBackgroundColor(ContextCompat.getColor(context, ColorRes.unfocused))
        boxStrokeWidth = dpToPx(context, 0.7f).toInt()
        // The layout listens to its own focus changes, so onFocusChange drives the background
        // color.
        setOnFocusChangeListener(this)
    }

    private fun dpToPx(context: Context, dp: Float): Float {
        val density: Float = context.resources.displayMetrics.density
        // Adds 0.5 for rounding before any Int conversion, e.g. density 2.0 gives 0.7*2+0.5=1.9,
        // truncated to a 1px stroke.
        return dp * density + 0.5f
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        setBoxBackgroundColor(ContextCompat.getColor(context, if (hasFocus) ColorRes.focused else ColorRes.unfocused))
    }

    override fun setErrorEnabled(enabled: Boolean) {
        super.setErrorEnabled(enabled)
        val errorColor = ContextCompat.getColor(context, if (enabled) ColorRes.error else ColorRes.normal)
        editText?.apply {
            setTextColor(errorColor)
            compoundDrawables.forEach {
                it?.colorFilter = PorterDuffColorFilter(errorColor, PorterDuff.Mode.SRC_IN)
            }
        }
        // The width and gravity changes below only run when an error is being shown.
        if (!enabled) return
        try {
            // Error message'ni ko'rsatadigan TextView topamiz
            val errorTextView =
                ((getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as TextView
            (getChildAt(1) as ViewGroup).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            (getChildAt(1) as ViewGroup).getChildAt(0).layoutParams.width =
                ViewGroup.LayoutParams.MATCH_PARENT

            errorTextView.setGravity(Gravity.START)


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
