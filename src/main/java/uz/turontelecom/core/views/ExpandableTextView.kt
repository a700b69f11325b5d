/*
 * Text view that, when built, animates its maxLines property to 3 over 100 ms, so it starts
 * collapsed to three lines.
 */
package uz.turontelecom.core.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ExpandableTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        collapse()
    }

    private fun collapse() {
        // ObjectAnimator calls setMaxLines through the property name "maxLines", so that name must
        // match the setter.
        val animation = ObjectAnimator.ofInt(this, "maxLines", 3)
        animation.setDuration(100).start()
    }

}
