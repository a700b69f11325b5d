package app.tariff.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tariffHistory.HistoryTariff

/**
 * The phone's tariff purchase history (app.ui.purchase.PurchaseFragment): one info row per bought
 * tariff with its group title, purchase date and length; the top mark shows while it is active.
 */
class TariffHistoryAdapter : RecyclerView.Adapter<TariffHistoryAdapter.HistoryViewHolder>() {

    private val items = mutableListOf<HistoryTariff>()

    /** Empties the list before a reload; the next setItems fills it again. */
    fun refresh() {
        items.clear()
        notifyDataSetChanged()
    }

    /** Replaces the rows with [data]. */
    fun setItems(data: List<HistoryTariff>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
        HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_subscription_info, parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameView: AppCompatTextView = view.findViewById(R.id.tvName)
        private val dataView: AppCompatTextView = view.findViewById(R.id.tvData)
        private val daysView: AppCompatTextView = view.findViewById(R.id.tvDays)
        private val topIcon: View = view.findViewById(R.id.topIcon)

        fun bind(item: HistoryTariff) {
            nameView.text = item.groupTitle ?: item.title
            dataView.text = itemView.context.getString(R.string.subscription_bought, item.bought)
            daysView.text = itemView.context.getString(R.string.subscription_tariff_days, item.tariffDays)
            topIcon.isVisible = item.isActive
        }
    }
}
