/*
 * Shows past subscription purchases as key-navigable rows, reusing the subscription-info layout of
 * the active list. Each holder fills the group title, purchase date and tariff length from the
 * item at its current position, and hides the top badge while its row has focus.
 */
package app.subscriptions

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import uz.turontelecom.garratix.R
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.HistorySubscriptionDto

class HistorySubscriptionAdapter : KeyNavListAdapter<HistorySubscriptionDto>() {

    /**
     * A single layout serves all rows, so its resource id is the only view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_subscription_info
    }

    override fun createHolder(view: View, viewType: Int): HistorySubscriptionViewHolder {
        return HistorySubscriptionViewHolder(view)
    }

    inner class HistorySubscriptionViewHolder(view: View): KeyNavViewHolder(view) {
        private val nameView: AppCompatTextView = view.findViewById(R.id.tvName)
        private val dataView: AppCompatTextView = view.findViewById(R.id.tvData)
        private val daysView: AppCompatTextView = view.findViewById(R.id.tvDays)
        private val topIcon: View = view.findViewById(R.id.topIcon)

        init {
            itemView.setOnFocusChangeListener { view, hasFocus -> this.onFocusChanged(view, hasFocus) }
        }

        private fun onFocusChanged(view: View, hasFocus: Boolean) {
            topIcon.isVisible = !hasFocus
        }

        override fun bind() {
            // The item is looked up by the holder's current adapter position, so bind reads
            // whatever the list holds there at bind time.
            val item = getItem(absoluteAdapterPosition)
            nameView.text = item.groupTitle
            dataView.text = itemView.context.getString(R.string.subscription_bought, item.bought)
            daysView.text = itemView.context.getString(R.string.subscription_tariff_days, item.tariffDays)
        }
    }
}
