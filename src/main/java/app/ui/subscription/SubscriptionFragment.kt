/*
 * Shows a screen with a horizontal chip list of three categories kept in step with a ViewPager of
 * child fragments. Picking a chip jumps the pager to the same index without animation, and swiping
 * the pager scrolls the list to that chip and selects it. The back arrow defers to the activity's
 * back handling.
 */
package app.ui.subscription

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.decoration.EdgeSpacingDecoration
import app.tvcategory.ui.CategoryChipAdapter
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import ui.MainPagerAdapter
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryItem

class SubscriptionFragment : BaseScreenFragment(R.layout.fragment_subscription),
    CategoryChipAdapter.OnCategorySelectedListener {

    private val adapter = CategoryChipAdapter()
    private lateinit var categories: ArrayList<CategoryItem>

    override fun initViews(view: View) {
        view.findViewById<AppCompatImageView>(ViewIds.backButton).setOnClickListener {
            handleBackClick(it)
        }
        categories = ArrayList()
        // Chip positions 0 to 2 are used directly as pager page indexes, in both directions.
        categories.add(CategoryItem(0, getString(R.string.purchase)))
        categories.add(CategoryItem(1, getString(R.string.actives)))
        categories.add(CategoryItem(2, getString(R.string.history)))
        adapter.addItems(categories)
        adapter.autoSelectFirst = true
        adapter.setListener(this)
        val margin = requireActivity().resources.getDimensionPixelSize(R.dimen.chip_item_spacing)
        this.view?.findViewById<RecyclerView>(ViewIds.categoryList)?.addItemDecoration(
            EdgeSpacingDecoration(3, margin)
        )
        requireView().findViewById<RecyclerView>(ViewIds.categoryList).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.categoryList).layoutManager =
            LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL,
                false
            )
        // childFragmentManager ties the pager's page fragments to this fragment rather than the
        // activity.
        requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter =
            MainPagerAdapter(childFragmentManager)
        setupPageChangeListener()
    }

    /**
     * These BaseScreenFragment hooks do nothing on this screen.
     */
    override fun stopWork() {

    }

    override fun pauseWork() {

    }

    /**
     * The clicked view is ignored; nothing happens if the fragment is no longer attached to an
     * activity.
     */
    private fun handleBackClick(view: View)

        = activity?.onBackPressed()


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupPageChangeListener() {
        requireView().findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the chip strip in step when the user swipes pages.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<RecyclerView>(ViewIds.categoryList).smoothScrollToPosition(position)
                adapter.selectItem(position)
            }

        })
    }

    override fun onCategorySelected(data: CategoryItem, position: Int) {
        // Uses a safe call so a selection arriving after the view is destroyed is dropped rather
        // than throwing.
        view?.findViewById<ViewPager>(ViewIds.viewPager)?.setCurrentItem((position), false)
    }

    override fun resumeWork() {

    }

}
