/*
 * Lists active tariffs in a RecyclerView, showing each title, a formatted validity line and, for
 * premium tariffs, a premium badge background. Items are appended in batches and are only cleared
 * all at once.
 */
package app.tariff.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.turontelecom.garratix.R.id as ViewIds
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tariffActive.ActiveTariff

class ActiveTariffAdapter : RecyclerView.Adapter<ActiveTariffAdapter.TariffViewHolder>() {

    private val items = mutableListOf<ActiveTariff>()

    fun clearItems() {
        items.clear()
        // Triggers a full refresh, since no removed range is reported.
        notifyDataSetChanged()
    }

    fun addItems(data: List<ActiveTariff>) {
        items.addAll(data)
        // The start index is the old size: with 3 items and 2 new ones, the size becomes 5 and the
        // range 3..4 is reported; an empty list reports a count of 0.
        notifyItemRangeInserted(items.size - data.size, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_active_tariff, parent, false)
        return TariffViewHolder(view)
    }

    override fun onBindViewHolder(holder: TariffViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    inner class TariffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(tariff: ActiveTariff) {

            val title = itemView.findViewById<TextView>(ViewIds.title)
            val validity = itemView.findViewById<TextView>(ViewIds.validUntil)

            title.text = tariff.title
            // validUntil is passed as the format argument of the working_until string.
            validity.text = itemView.context.getString(R.string.working_until, tariff.validUntil)

            if (tariff.isPremium) {
                val premiumBadge = itemView.findViewById<View>(ViewIds.premiumBadge)
                premiumBadge.setBackgroundResource(R.drawable.icon_subscription_premiuim_active)
            }
        }
    }
}
