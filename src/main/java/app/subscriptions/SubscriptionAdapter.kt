/*
 * Shows purchasable subscription plans as key-navigable cards with a background image, price,
 * description and a connect label. Each holder binds its card from the item at its current
 * position and starts an asynchronous Coil load of the item image into the background view. A
 * focused card hides its badge, gradient and image, and switches the texts and arrow to their
 * focused look. Losing focus reverses all of it.
 */
package app.subscriptions

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import uz.turontelecom.garratix.R
import app.extensions.setTextColorRes
import coil.request.ImageRequest
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.SubscriptionDto
import coil.Coil

class SubscriptionAdapter : KeyNavListAdapter<SubscriptionDto>() {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_subscription
    }

    override fun createHolder(view: View, viewType: Int): SubscriptionViewHolder {
        return SubscriptionViewHolder(view)
    }

    inner class SubscriptionViewHolder(view: View) : KeyNavViewHolder(view) {
        private val backgroundImage: AppCompatImageView = view.findViewById(R.id.backgroundImage)
        private val topIcon: View = view.findViewById(R.id.topIcon)
        private val backgroundGradient: View = view.findViewById(R.id.backgroundGradient)
        private val nameView: AppCompatTextView = view.findViewById(R.id.tvName)
        private val priceView: AppCompatTextView = view.findViewById(R.id.tvPrice)
        private val monthView: AppCompatTextView = view.findViewById(R.id.tvMonth)
        private val descriptionView: AppCompatTextView = view.findViewById(R.id.tvDescription)
        private val goToConnectLabel: AppCompatTextView = view.findViewById(R.id.tvLabelGoToConnect)
        /**
         * Captured once from the inflated layout, so bind can restore it when a recycled holder
         * that last showed a premium plan's validity date is bound to a plan without one.
         */
        private val defaultConnectLabelText: CharSequence = goToConnectLabel.text
        private val arrowIcon: AppCompatImageView = view.findViewById(R.id.ivIconArrow)

        init {
            itemView.setOnFocusChangeListener { view, hasFocus -> this.onFocusChanged(view, hasFocus) }
        }

        private fun onFocusChanged(view: View, hasFocus: Boolean) {
            topIcon.isVisible = !hasFocus
            backgroundGradient.isVisible = !hasFocus
            backgroundImage.isVisible = !hasFocus
            val colorId = if (hasFocus) R.color.text_focused else R.color.text_default
            nameView.setTextColorRes(colorId)
            descriptionView.setTextColorRes(colorId)
            goToConnectLabel.setTextColorRes(colorId)
            priceView.setTextColorRes(colorId)
            monthView.setTextColorRes(colorId)
            arrowIcon.setImageResource(if (hasFocus) R.drawable.ic_arrow_focused else R.drawable.ic_arrow)
        }

        override fun bind() {
            val item = getItem(absoluteAdapterPosition)
            nameView.text = item.title
            descriptionView.text = item.description
            // Days and price are joined with a hyphen: daysStr 30 and priceStr 50000 give
            // 30-50000.
            priceView.text = "${item.daysStr}-${item.priceStr}"
            // Only a premium plan that carries a subscription shows its valid-until date. A
            // premium plan with a null subscription falls back to the default label, like a
            // regular plan.
            if (item.isPremium && item.subscription != null) {
                goToConnectLabel.text = itemView.context.getString(R.string.subscription_valid_until, item.subscription?.validUntil)
            } else {
                goToConnectLabel.text = defaultConnectLabelText
            }
            topIcon.setBackgroundResource(if (item.isPremium) R.drawable.bg_top_icon_premium else R.drawable.bg_top_icon_regular)
            val image = item.image
            // The request targets backgroundImage directly, so the loaded image is set on that
            // view when the request completes.
            Coil.imageLoader(backgroundImage.context).enqueue(
                ImageRequest.Builder(backgroundImage.context)
                    .data(image)
                    .target(backgroundImage)
                    .build()
            )
        }
    }
}
