/*
 * Compound top bar that inflates a back button, title and subtitle into itself and exposes them as
 * text properties and a click hook. The init block must find the children before applyAttributes
 * runs, because the title and subTitle setters write straight into those text views.
 */
package garratix.tv.utils.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import s.LayoutIds
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R.styleable as YearPickerDialog

class GarratixTvTopBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val backButton: AppCompatImageView
    private val titleView: AppCompatTextView
    private val subTitleView: AppCompatTextView

    init {
        inflate(context, LayoutIds.view_garratix_tv_top_bar, this)
        backButton = findViewById(ViewIds.ivBack)
        titleView = findViewById(ViewIds.tvTitle)
        subTitleView = findViewById(ViewIds.tvSubTitle)
        // With no attributes, the texts stay as the inflated layout sets them.
        attrs?.let {
            applyAttributes(it)
        }
    }

    /**
     * No backing field: reads and writes titleView, which is why init can use it above this
     * declaration.
     */
    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    var subTitle: String
        get() = subTitleView.text.toString()
        set(value) {
            subTitleView.text = value
        }

    @SuppressLint("Recycle")
    private fun applyAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, YearPickerDialog.GarratixTvTopBarLayout)
        // A missing attribute becomes an empty string, clearing any layout text.
        title = typedArray.getString(YearPickerDialog.GarratixTvTopBarLayout_title) ?: ""
        subTitle = typedArray.getString(YearPickerDialog.GarratixTvTopBarLayout_subTitle) ?: ""
    }

    /**
     * Replaces the back button's previous click listener.
     */
    fun setOnBackClickListener(l: View.OnClickListener) {
        backButton.setOnClickListener(l)
    }

}
