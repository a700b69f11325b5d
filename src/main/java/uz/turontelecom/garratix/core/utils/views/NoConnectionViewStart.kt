/*
 * No-connection overlay with two actions. Construction inflates its own layout, assigns the fixed
 * id R.id.noConnectionViewStart and match-parent linear parameters, and routes both the retry and
 * download buttons to one onClick. That handler tells the buttons apart by view id and calls
 * onRetryClick or onDownloadClick on the stored listener. Both setters write the same listener
 * field, and in the layout editor nothing is inflated.
 */
package uz.turontelecom.garratix.core.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import uz.turontelecom.garratix.R

class NoConnectionViewStart : FrameLayout, View.OnClickListener {

    private var retryButton: TextView? = null
    private var downloadButton: TextView? = null

    private var listener: NoConnectionStartListener? = null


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
        inflate(context, R.layout.no_connection_layout_start, this)

        this@NoConnectionViewStart.id = R.id.noConnectionViewStart

        // The retry button id is the same one NoConnectionView looks up; if this layout lacks a
        // view with that id, retryButton stays null and no retry click is wired.
        retryButton = findViewById(R.id.noConnectionLayoutRetryButton)
        downloadButton = findViewById(R.id.noConnectionLayoutDownloadButton)
        retryButton?.setOnClickListener(this)
        downloadButton?.setOnClickListener(this)

        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        this@NoConnectionViewStart.layoutParams = lp
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (isInEditMode) return
        bindViews(context)

    }

    fun getListener() = listener

    override fun onClick(view: View) {
        // Clicks from any other view id fall through without a callback, as does any click when no
        // listener is set.
        when (view.id) {
            R.id.noConnectionLayoutDownloadButton -> {
                listener?.onDownloadClick()
            }
            R.id.noConnectionLayoutRetryButton -> {
                listener?.onRetryClick()
            }
        }
    }

    fun setConnectionListener(listener: NoConnectionStartListener?) {
        this.listener = listener
    }

    fun setListener(listener: NoConnectionStartListener?) {
        this.listener = listener
    }

    interface NoConnectionStartListener {
        fun onRetryClick()
        fun onDownloadClick()
    }
}
