/*
 * Shows a three-tab screen where a horizontal chip list and a ViewPager stay in step. Picking a
 * chip moves the pager to the same index, and swiping the pager scrolls the chip list and marks
 * the matching chip. initViews builds the chips, sets up the pager and then attaches the page
 * listener, finding every view through findViewCached.
 */
package uz.turontelecom.garratix.ui.main.fragments.profile.subscription

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import uz.turontelecom.garratix.R.id as ViewIds

import app.tvcategory.ui.CategoryChipAdapter

import ui.MainPagerAdapter

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryItem
import uz.turontelecom.garratix.ui.base.base.BaseActivity

class SubscriptionActivity : BaseActivity(R.layout.fragment_subscription), CategoryChipAdapter.OnCategorySelectedListener {
    /**
     * Filled lazily by findViewCached, which stores only views it actually found, so an id with no
     * view is searched again on each call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val adapter = CategoryChipAdapter()

    private lateinit var categories: ArrayList<CategoryItem>

    private val tag = "TTTSubscriptionActivity"

    override fun onVisible() = Unit

    // Looks a view up by id once and keeps it for later calls
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view as T?
    }

    override fun initViews() {

        // A missing extra gives the default -1, which takeIf turns into null, so the pager adapter
        // gets null instead of -1; an id such as 5 passes through unchanged.
        val moduleId: Int? = intent.getIntExtra("MODULE_ID_SUBSCRIPTIONS", -1).takeIf { it != -1 }

        findViewCached<AppCompatImageView>(ViewIds.backButton)!!.setOnClickListener { onBackPressed() }


        categories = ArrayList()
        // Chip ids 0 to 2 equal their list positions, and those positions are used directly as
        // page indices.
        categories.add(CategoryItem(0, getString(R.string.purchase)))
        categories.add(CategoryItem(1, getString(R.string.actives)))
        categories.add(CategoryItem(2, getString(R.string.history)))

        adapter.addItems(categories)
        adapter.autoSelectFirst = true
        adapter.setListener(this)

        findViewCached<RecyclerView>(ViewIds.categoryRecycler)!!.adapter = adapter

        findViewCached<ViewPager>(ViewIds.viewPager)!!.run {
            adapter = MainPagerAdapter(supportFragmentManager, moduleId)
            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them when the user switches tabs.
            offscreenPageLimit = 3
        }
        setupPageListener()

    }

    override fun onCategorySelected(data: CategoryItem, position: Int) {
        // Passing false jumps without animation; the chip position is taken as the page index, so
        // chip order must match the pager's page order.
        findViewCached<ViewPager>(ViewIds.viewPager)?.setCurrentItem(position, false)
    }

    private fun setupPageListener() {
        findViewCached<ViewPager>(ViewIds.viewPager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // This is the reverse direction of onCategorySelected: a swipe scrolls the chip
                // row to the page's chip and marks that chip selected.
                findViewCached<RecyclerView>(ViewIds.categoryRecycler)!!.smoothScrollToPosition(position)
                adapter.selectItem(position)
            }

            override fun onPageScrolled(position: Int, percent: Float, pixel: Int) {}

        })
    }

    override fun onHidden() = Unit

    override fun releaseResources() = Unit

}
