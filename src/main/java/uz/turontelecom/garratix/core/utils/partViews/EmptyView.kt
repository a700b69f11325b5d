/*
 * Placeholder screen for empty content. Construction inflates a fixed layout into this frame,
 * gives the view a fixed id and full-size constraint parameters, and caches four child views;
 * setData then fills them from an EmptyData. In the layout editor nothing is inflated, so the
 * cached views stay null.
 */
package uz.turontelecom.garratix.core.utils.partViews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.EmptyData

class EmptyView : FrameLayout {
    private var emptyImage: ImageView? = null
    private var headerText: TextView? = null
    private var footerText: TextView? = null
    private var titleText: TextView? = null

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs)
    }

    private fun bindViews(context: Context) {
        inflate(context, R.layout.fragment_empty, this)
        // Replaces any id given in XML with R.id.emptyView, so every instance carries the same id.
        this@EmptyView.id = R.id.emptyView
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        this@EmptyView.layoutParams = lp

        emptyImage = findViewById(R.id.empty_image)

        titleText = findViewById(R.id.title)
        headerText = findViewById(R.id.empty_header)
        footerText = findViewById(R.id.empty_description)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (isInEditMode) return
        bindViews(context)

    }

    /**
     * Needs bindViews to have run first; the image is a drawable resource id, and the three texts
     * go to their matching views.
     */
    fun setData(data: EmptyData) {
        emptyImage!!.setImageResource(data.image)
        headerText!!.text = data.header
        footerText!!.text = data.footer
        titleText!!.text = data.title
    }
}
