package adapters

import android.view.View
import android.widget.TextView
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.TariffDto
import uz.turontelecom.garratix.R

/** Rows of the tariffs of one subscription: the period and the price, each row clickable. */
class TariffAdapter : KeyNavListAdapter<TariffDto>() {

    override fun getItemViewType(position: Int): Int = R.layout.item_tv_tariff

    override fun createHolder(view: View, item: Int): KeyNavViewHolder = TariffViewHolder(view)

    /** A click (or the D-pad center, which clicks the focused row) hands the row's tariff to [l]. */
    fun setOnTariffClick(l: (TariffDto) -> Unit) = setOnItemClickListener(l)

    inner class TariffViewHolder(view: View) : KeyNavViewHolder(view) {
        private val days: TextView = view.findViewById(R.id.tvTariffDays)
        private val price: TextView = view.findViewById(R.id.tvTariffPrice)

        override fun bind() {
            val tariff = getItem(absoluteAdapterPosition)
            // The server's display texts, or the raw numbers when it sends none.
            days.text = tariff.daysStr.ifEmpty { "${tariff.days}" }
            price.text = tariff.priceStr.ifEmpty { "${tariff.price} UZS" }
        }
    }
}
