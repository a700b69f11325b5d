/*
 * Shows File1 items as MovieCardViewHolder cards in a RecyclerView. addItems appends and notifies
 * only the new range, while clearItems empties the list and notifies a full refresh. Each bind
 * fades the card in and sets a click handler that passes the item and the card view to the
 * registered listener.
 */
package season.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.FadeAnimator
import app.ui.cards.MovieCardViewHolder
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1

class SeasonAdapter : RecyclerView.Adapter<MovieCardViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null

    private val items = ArrayList<File1>()

    fun clearItems() {
        this.items.clear()
        this.notifyDataSetChanged()
    }

    fun addItems(newList: ArrayList<File1>) {
        items.addAll(newList)

        // The inserted range starts at the old size. For example, 10 items plus 5 new ones
        // notifies positions 10 to 14.
        this.notifyItemRangeInserted(items.size - newList.size, newList.size)
    }

    override fun onBindViewHolder(holder: MovieCardViewHolder, position: Int) {
        FadeAnimator.fade(holder.itemView, 0.3f, 1f)
        // Guards against a position beyond the list. The fade still runs for such a position.
        if (items.size > position) {
            // The position is captured at bind time, so a click reports the item at that index.
            holder.itemView.setOnClickListener { v -> dispatchItemClick(position, holder, v) }
            holder.bind(items[position])
        }
    }

    private fun dispatchItemClick(position: Int, holder: MovieCardViewHolder, v: View) {
        if (this.itemClickListener != null) {
            itemClickListener!!.onItemClick(items[position], holder.itemView)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MovieCardViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_season_data, parent, false)
        // The listener is passed at creation, so holders created before setItemClickListener
        // receive null. dispatchItemClick instead reads the current listener.
        return MovieCardViewHolder(view, itemClickListener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {

        fun onItemClick(`object`: Any, view: View)
    }

}
