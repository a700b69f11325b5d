/*
 * Shows a list of image addresses from the arguments as swipeable full-screen pages, starting at a
 * given index, with a page counter and a close button. onViewCreated reads the arguments and
 * attaches an adapter that loads each address with Glide. It keeps the counter in step through a
 * page-change callback, and the close button pops the parent fragment manager's back stack.
 */
package posters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import uz.turontelecom.garratix.R

/**
 * Full-screen pager over the movie's snapshot images (POSTERS_KEY), opened at POSITION_KEY. The
 * counter shows "n / total"; the close button pops this fragment.
 */
class PosterPagerFragment : Fragment(R.layout.fragment_poster_pager) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give an empty list and a start of 0, so the pager has no pages and the
        // counter stays blank.
        val posters = arguments?.getStringArrayList(POSTERS_KEY) ?: arrayListOf()
        val start = arguments?.getInt(POSITION_KEY, 0) ?: 0
        val counter = view.findViewById<TextView>(R.id.posterCounter)
        val pager = view.findViewById<ViewPager2>(R.id.posterPager)
        pager.adapter = PosterAdapter(posters)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                counter.text = "${position + 1} / ${posters.size}"
            }
        })
        // The jump is made without animation and only for a valid index. An out-of-range start
        // leaves the pager on page 0.
        if (start in posters.indices) pager.setCurrentItem(start, false)
        // The counter is set here as well, so it is right before any page change. For example,
        // start 2 with 5 images shows 3 / 5.
        counter.text = if (posters.isEmpty()) "" else "${pager.currentItem + 1} / ${posters.size}"
        view.findViewById<View>(R.id.posterClose).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private class PosterAdapter(private val posters: List<String>) :
        RecyclerView.Adapter<PosterAdapter.Holder>() {
        class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

        /**
         * The item layout's root must be an ImageView, since it is cast to one here.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_poster_page, parent, false) as ImageView)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            Glide.with(holder.image).load(posters[position]).placeholder(R.drawable.placeh_poster).into(holder.image)
        }

        override fun getItemCount(): Int = posters.size
    }

    companion object {
        const val POSITION_KEY = "position"
        const val POSTERS_KEY = "posters"
    }
}
