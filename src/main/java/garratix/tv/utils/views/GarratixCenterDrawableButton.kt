/*
 * Builds a focusable, clickable horizontal button that centers an icon and a text label, both read
 * from XML attributes with fallbacks when they are missing. Focus changes recolor the label and
 * tint the icon. The children are kept unfocusable and unclickable, so the parent view alone
 * handles input.
 */
package garratix.tv.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.extensions.getViewColor
import s.GarratixCenterDrawableButtonStyleable
import uz.turontelecom.garratix.R.color as R_color
import uz.turontelecom.garratix.R.drawable as RDrawable
import uz.turontelecom.garratix.R.font as RFont

class GarratixCenterDrawableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val label: AppCompatTextView = AppCompatTextView(context)
    private val icon: AppCompatImageView = AppCompatImageView(context)
    /**
     * Both colors are resolved once at construction. The icon tint is instead looked up through
     * getViewColor on each focus change.
     */
    private val focusedColor = ContextCompat.getColor(context, R_color.button_text_focused)
    private val unfocusedColor = ContextCompat.getColor(context, R_color.button_content_unfocused)

    init {
        // Attributes are applied before the children are added, so the label and icon already
        // carry their text, image and colors when attached.
        applyAttributes(attrs)
        layoutChildren()
    }

    private fun layoutChildren() {
        val iconSize = 36
        val marginStart = 20

        val iconLayoutParams = LayoutParams(iconSize, iconSize)
        val labelLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            this.marginStart = marginStart
        }

        addView(icon, iconLayoutParams)
        addView(label, labelLayoutParams)

        // The 36 px size given to addView is replaced here by 16 dp in pixels. At density 2.0 that
        // is (16 * 2 + 0.5).toInt() = 32.
        val iconLp = icon.layoutParams as LayoutParams
        iconLp.width = dpToPx(16f)
        iconLp.height = dpToPx(16f)
        icon.layoutParams = iconLp
    }

    @SuppressLint("Recycle")
    private fun applyAttributes(attrs: AttributeSet?) {
        val styledAttrs = context.obtainStyledAttributes(attrs, GarratixCenterDrawableButtonStyleable.ATTRS)
        // Without an iconSrc attribute ic_button_default is shown, and a missing label text falls
        // back to a fixed string.
        val iconSrc = styledAttrs.getResourceId(GarratixCenterDrawableButtonStyleable.ICON_SRC, RDrawable.ic_button_default)

        val labelText = styledAttrs.getString(GarratixCenterDrawableButtonStyleable.LABEL_TEXT) ?: "Наверх"

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL.or(Gravity.CENTER_VERTICAL)
        isFocusable = true
        isClickable = true // Ensure the view is clickable
        setBackgroundResource(RDrawable.bg_center_drawable_button)

        // The starting colors come only from the label setup below. The icon gets no tint until
        // the first focus change.
        setOnFocusChangeListener { v, hasFocus -> updateFocusColors(this, v, hasFocus) }

        icon.apply {
            isClickable = false
            isFocusable = false
            setImageResource(iconSrc)
        }

        label.apply {
            isClickable = false
            isFocusable = false
            typeface = ResourcesCompat.getFont(context, RFont.button_font)
            text = labelText
            // The size is passed in raw pixels computed from dp, so the user's font scale does not
            // apply to it.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPxFloat(14f))
            setTextColor(unfocusedColor)
        }
    }

    private fun dpToPx(dp: Float): Int {
        val density = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 15 dp at density
        // 1.5 gives 22.5 + 0.5 = 23.
        return (dp * density + 0.5).toInt()
    }

    private fun dpToPxFloat(dp: Float): Float {
        val density = resources.displayMetrics.density
        return dp * density
    }

    private fun updateFocusColors(button: GarratixCenterDrawableButton, v: View, hasFocus: Boolean) {
        // The text side gets a resolved color int, while the icon side gets a color resource id.
        // getViewColor turns that id into a color before it is applied as an SRC_IN tint.
        val (textColor, iconColor) = if (hasFocus) {
            Pair(focusedColor, R_color.button_icon_focused)
        } else {
            Pair(unfocusedColor, R_color.button_content_unfocused)
        }

        button.label.setTextColor(textColor)
        button.icon.setColorFilter(button.getViewColor(iconColor), PorterDuff.Mode.SRC_IN)
    }
}
