package app.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.HomeAdapter
import app.adapters.MainAdapter
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.main.Data

/**
 * Home feed section of type "iptv": the section title and a horizontal row of TV channels. The
 * title opens the channel categories ([MainAdapter.ItemClickListener]); a channel goes to the
 * [MainAdapter.MovieClickListener] with the whole row, so the player gets the channel list.
 */
class TvViewHolder(
    itemView: View,
    private val movieClickListener: MainAdapter.MovieClickListener?,
    private val itemClickListener: MainAdapter.ItemClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.titleText)!!
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)!!

    init {
        recyclerView.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    }

    fun bind(data: Data) {
        title.text = data.title
        title.setOnClickListener { view -> itemClickListener?.onItemClick(data, view) }
        recyclerView.adapter = movieClickListener?.let { listener ->
            HomeAdapter(itemView.context, "iptv", listener).apply {
                addItems(data.content?.list ?: emptyList())
            }
        }
    }
}
