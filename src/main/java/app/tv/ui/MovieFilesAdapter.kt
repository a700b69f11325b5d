/*
 * Lists movie files for key-navigated TV screens, each row showing a quality label, a poster and a
 * progress guideline. The adapter starts with two placeholder items from MovieFiles.getEmpty()
 * until another list is submitted. Every row uses the movieFileItem layout. Each holder shows the
 * play icon only while its row has focus, and reports each focus gain to navigationCallback with
 * the row's position.
 */
package app.tv.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import app.tv.list.KeyNavListAdapter
import app.tv.list.KeyNavViewHolder
import garratix.tv.data.tv.models.MovieFiles
import coil.load
import res.LayoutIds
import res.ViewIds

class MovieFilesAdapter : KeyNavListAdapter<MovieFiles>() {

    init {
        val files= listOf(MovieFiles.getEmpty(),MovieFiles.getEmpty())
        submitList(files)
    }


    override fun getItemViewType(position: Int): Int {
        return LayoutIds.movieFileItem
    }

    override fun createHolder(view: View, viewType: Int): MovieFileViewHolder {
        return MovieFileViewHolder(view)
    }

    inner class MovieFileViewHolder(view:View) :KeyNavViewHolder(view){
        private val playIcon:AppCompatImageView=view.findViewById(ViewIds.ivPlayIcon)
        private val qualityName:AppCompatTextView=view.findViewById(ViewIds.tvQualityName)
        private val posterView:AppCompatImageView=view.findViewById(ViewIds.ivImageMovie)
        private val percentGuideline:Guideline=view.findViewById(ViewIds.glPercent)

        init {
            itemView.setOnFocusChangeListener { _, hasFocus ->
                playIcon.isVisible = hasFocus
                if (hasFocus) {
                    navigationCallback?.onItemFocused(itemView, absoluteAdapterPosition)
                }
            }
        }

        override fun bind() {
            val files=getItem(absoluteAdapterPosition)
            // Rows with an id of zero or below are left as the layout shows them, with no text,
            // poster or progress set.
            if(files.id<=0) return
            qualityName.text=files.quality
            posterView.load(files.poster)
            // This is the fraction of the file already watched, and it becomes the guideline's
            // position; for example, a lastPosition of 30 and a fileDuration of 120 place the
            // guideline at 0.25.
            val percent=files.lastPosition/ files.fileDuration
            percentGuideline.setGuidelinePercent(percent)
        }



    }

}
