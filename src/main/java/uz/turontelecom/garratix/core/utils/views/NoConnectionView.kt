/*
 * Full-size overlay shown when there is no connection. Construction inflates a layout into this
 * frame, assigns the fixed id R.id.noConnectionView and match-parent linear parameters, and wires
 * the retry button to this view's onClick, which forwards to the stored NoConnectionListener.
 * setConnectionListener and setListener both write the same field, so the later call wins. In the
 * layout editor nothing is inflated and no click is wired.
 */
package uz.turontelecom.garratix.core.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import uz.turontelecom.garratix.R

class NoConnectionView : FrameLayout, View.OnClickListener {

    private var retryButton: TextView? = null

    private var listener: NoConnectionListener? = null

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
        inflate(context, R.layout.no_connection_layout, this)

        this@NoConnectionView.id = R.id.noConnectionView

        retryButton = findViewById(R.id.noConnectionLayoutRetryButton)
        // Only the retry button is wired, so any click reaching onClick is a retry.
        retryButton?.setOnClickListener(this)

        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        this@NoConnectionView.layoutParams = lp
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (isInEditMode) return
        bindViews(context)
    }

    fun getListener() = listener

    override fun onClick(view: View) {
        // With no listener set, a retry tap does nothing.
        listener?.onRetryClick()
    }

    fun setConnectionListener(listener: NoConnectionListener?) {
        this.listener = listener
    }

    fun setListener(listener: NoConnectionListener?) {
        this.listener = listener
    }

    interface NoConnectionListener {
        fun onRetryClick()
    }
}
