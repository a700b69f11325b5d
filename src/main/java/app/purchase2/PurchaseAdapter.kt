/*
 * Shows subscription offers in a key-navigable list: each row binds a SubscriptionDto's title,
 * description, price and day count, and its purchase button passes that item to the callback set
 * through setItemClickListener.
 */
package app.purchase2

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.SubscriptionDto
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.R.id as ViewIds

class PurchaseAdapter : KeyNavListAdapter<SubscriptionDto>() {
    private var onItemClick: ((SubscriptionDto) -> Unit)? = null

    override fun createHolder(view: View, viewType: Int): KeyNavViewHolder {
        return PurchaseViewHolder(view)
    }

    /**
     * Every position returns the same layout resource id, so all rows share one view type and
     * holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_purchase
    }

    fun setItemClickListener(l: (SubscriptionDto) -> Unit) {
        this.onItemClick = l
    }

    inner class PurchaseViewHolder(view: View) : KeyNavViewHolder(view) {

        init {
            // Attached once per holder; the callback is read at click time, so a listener set
            // after rows exist still takes effect.
            itemView.findViewById<AppCompatButton>(ViewIds.buttonPurchase).setOnClickListener {
                onPurchaseClicked()
            }
        }

        private fun onPurchaseClicked() {
            val listener = onItemClick
            // The item is looked up by the holder's adapter position at click time, not the one it
            // had at bind.
            listener?.invoke(getItem(absoluteAdapterPosition))
        }

        public override fun bind() {
            val dto = getItem(absoluteAdapterPosition)
            itemView.findViewById<AppCompatTextView>(ViewIds.textTitle).text = dto.title
            itemView.findViewById<AppCompatTextView>(ViewIds.textDescription).text = dto.description
            itemView.findViewById<AppCompatTextView>(ViewIds.textPrice).text = dto.priceStr
            itemView.findViewById<TextView>(ViewIds.textDays).text = dto.daysStr
            // The card background is changed only for premium items.
            if (dto.isPremium) {
                itemView.findViewById<View>(ViewIds.viewCard)
                    .setBackgroundResource(R.drawable.icon_subscription_premiuim)
            }
        }
    }
}
