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
 * Home feed section of type "collection": the section title and a horizontal row of collections.
 * The title opens the list of all collections ([MainAdapter.CollectionClickListener]); a
 * collection in the row goes to the [MainAdapter.TvClickListener].
 */
class CollectionViewHolder(
    itemView: View,
    private val collectionClickListener: MainAdapter.CollectionClickListener?,
    private val tvClickListener: MainAdapter.TvClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.titleText)!!
    val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)!!

    init {
        recyclerView.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    }

    fun bind(data: Data) {
        title.text = data.title
        title.setOnClickListener { view -> collectionClickListener?.onCollectionClick(data, view) }
        val listener = tvClickListener ?: object : MainAdapter.TvClickListener {
            override fun onTvClick(item: Any?, view: View) {}
        }
        recyclerView.adapter = HomeAdapter(itemView.context, "collection", listener).apply {
            addItems(data.content?.list ?: emptyList())
        }
    }
}
