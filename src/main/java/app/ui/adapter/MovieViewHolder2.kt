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
 * Home feed section of movies (any type other than banner, collection and iptv): the module title
 * and a horizontal row of movie cards. The title goes to [MainAdapter.MovieClickListener.onItemSelected]
 * with the section (the screen opens the module's full list); a card goes there with its movie
 * (the screen opens the movie card).
 */
class MovieViewHolder2(
    itemView: View,
    private val movieClickListener: MainAdapter.MovieClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.titleText)!!
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)!!

    init {
        recyclerView.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    }

    fun bind(data: Data) {
        title.text = data.title
        title.setOnClickListener { view -> movieClickListener?.onItemSelected(data, view) }
        recyclerView.adapter = movieClickListener?.let { listener ->
            HomeAdapter(itemView.context, "card", listener).apply {
                addItems(data.content?.list ?: emptyList())
            }
        }
    }
}
