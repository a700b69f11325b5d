/*
 * Shows active subscriptions as key-navigable rows in the shared subscription-info layout. Each
 * holder fills the title, days left and validity date from the item at its current position. Its
 * focus listener shows the top badge only while the row is unfocused.
 */
package app.subscriptions

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import uz.turontelecom.garratix.R
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.ActiveSubscriptionDto

class ActiveSubscriptionAdapter : KeyNavListAdapter<ActiveSubscriptionDto>() {

    /**
     * One layout serves all rows, so its resource id is the only view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_subscription_info
    }

    override fun createHolder(view: View, viewType: Int): ActiveSubscriptionViewHolder {
        return ActiveSubscriptionViewHolder(view)
    }

    inner class ActiveSubscriptionViewHolder(view: View): KeyNavViewHolder(view) {
        private val nameView: AppCompatTextView = view.findViewById(R.id.tvName)
        private val dataView: AppCompatTextView = view.findViewById(R.id.tvData)
        private val daysView: AppCompatTextView = view.findViewById(R.id.tvDays)
        private val topIcon: View = view.findViewById(R.id.topIcon)

        init {
            // The listener is attached once per holder, not in bind, so it stays in place when the
            // holder is rebound to other items.
            itemView.setOnFocusChangeListener { view, hasFocus -> this.onFocusChanged(view, hasFocus) }
        }

        private fun onFocusChanged(view: View, hasFocus: Boolean) {
            topIcon.isVisible = !hasFocus
        }

        override fun bind() {
            val item = getItem(absoluteAdapterPosition)
            nameView.text = item.title
            daysView.text = itemView.context.getString(R.string.subscription_days_left, item.daysLeft)
            dataView.text = itemView.context.getString(R.string.subscription_valid_until, item.validUntil)
            // The badge background is set on every bind, so the active style applies whatever item
            // the holder showed before.
            topIcon.setBackgroundResource(R.drawable.bg_top_icon_active)
        }
    }
}
