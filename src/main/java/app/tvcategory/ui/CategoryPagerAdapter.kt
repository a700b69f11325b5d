/*
 * Feeds a ViewPager one TvPageFragment per category, and only the current page is resumed.
 * setItems replaces the list and bumps a generation counter. getItemId includes that counter, so
 * fragments built from an old list are not reused. Because getItemPosition returns POSITION_NONE,
 * every page is rebuilt on each notify.
 */
package app.tvcategory.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import tv.TvPageFragment

import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryItem

import java.util.ArrayList

class CategoryPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pageItems = ArrayList<CategoryItem>()

    private var generation = 0L

    override fun getCount(): Int = pageItems.size

    fun setItems(list: List<CategoryItem>) {
        pageItems.clear()
        pageItems.addAll(list)
        generation++
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment =
        TvPageFragment.newInstance(pageItems[position])

    /**
     * Generation goes in the high 32 bits and position in the low ones. Example: generation 2 and
     * position 5 give 8589934597.
     */
    override fun getItemId(position: Int): Long = (generation shl 32) or position.toLong()

    override fun getItemPosition(any: Any): Int = PagerAdapter.POSITION_NONE
}
