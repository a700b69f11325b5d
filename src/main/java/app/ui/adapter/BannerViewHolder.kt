package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MainAdapter
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.main.Data
import uz.turontelecom.garratix.core.utils.views.SliderViewHome

/**
 * Home feed section of type "banner": the section's movies in the auto-scrolling slider. A tap on
 * a banner goes to the [MainAdapter.BannerClickListener].
 */
class BannerViewHolder(
    itemView: View,
    private val bannerClickListener: MainAdapter.BannerClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val slider: SliderViewHome = itemView.findViewById(R.id.sliderView)!!

    fun bind(data: Data) {
        bannerClickListener?.let { slider.setItemClickListener(it) }
        slider.setSliderData(data.content?.list ?: ArrayList())
    }
}
