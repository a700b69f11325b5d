/*
 * Shows TV channel categories as a horizontal chip row above a ViewPager with one page per
 * category, and keeps the two in step. A chip tap moves the pager, and a page change scrolls and
 * selects the matching chip. onResume rebuilds the adapters and listeners and asks the presenter
 * to refresh; the presenter answers through showCategories, which fills both adapters. The
 * selected page is saved to preferences in onPause and applied once in showCategories, then reset
 * to -1, so returning to the screen reopens the last page.
 */
package tv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import dagger.android.support.DaggerFragment
import app.category.CategoryListView
import app.category.CategoryPresenter
import app.decoration.EdgeSpacingDecoration
import uz.turontelecom.garratix.R.id as ViewIds
import javax.inject.Inject
import app.prefs.AppPreferences
import app.tvcategory.ui.CategoryChipAdapter
import app.tvcategory.ui.CategoryPagerAdapter
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryItem

@Suppress("DEPRECATION", "unused")

class CategoryPagerFragment  : DaggerFragment(),CategoryChipAdapter.OnCategorySelectedListener, CategoryListView{


    private var chipAdapter: CategoryChipAdapter = CategoryChipAdapter()
    private var pagerAdapter: CategoryPagerAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    // -1 means no pager position is stored
    private var selectedPosition = -1
    private var categories: ArrayList<CategoryItem>? = null


    @Inject
    lateinit var preferencesUtil: AppPreferences

    @Inject
    lateinit var presenter : CategoryPresenter

    /**
     * Guards the EdgeSpacingDecoration so that showCategories adds it to the chip list only on its
     * first call; it then sets this flag to false.
     */
    private var needsDecoration = true


    override fun onCategorySelected(data: CategoryItem, position: Int) {
        // While a saved page is waiting in preferences, chip selection leaves the pager alone, so
        // it cannot override the page that showCategories is about to restore.
        if (preferencesUtil.position == -1) {
            view?.findViewById<ViewPager>(ViewIds.categoryPager)?.setCurrentItem(
                position,
                true
            )
        }
    }

    private fun onBackClick(fragment: CategoryPagerFragment, view: View) {
        fragment.activity?.supportFragmentManager?.popBackStack()
    }

    private fun setupPagerListener() {
        requireView().findViewById<ViewPager>(ViewIds.categoryPager).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Records the page for onPause. Swiping to page 3 scrolls the chips to 3 and
                // selects chip 3. It also sets selectedPosition to 3, which onPause then writes to
                // preferences.
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<RecyclerView>(ViewIds.chipsRecycler).smoothScrollToPosition(
                        position
                    )
                    chipAdapter.selectItem(position)
                    selectedPosition = position
                }
            })
    }
    override fun hideLoading() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.setVisibility(View.GONE)
    }

    override fun showError(message: String) {
    }

    override fun showLoading() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.setVisibility(View.VISIBLE)
    }

    override fun showCategories(data: ArrayList<CategoryItem>) {
        categories = data
        // With no context, for example when the fragment is detached, the categories are still
        // cached but no adapter is updated.
        val context = context
        if (context != null) {
            if (needsDecoration) {
                val spacing = context.resources.getDimensionPixelSize(R.dimen.chip_item_spacing)
                // The decoration captures the list size at this first call, and later lists keep
                // this same decoration instance.
                view?.findViewById<RecyclerView>(ViewIds.chipsRecycler)?.addItemDecoration(EdgeSpacingDecoration(data.size, spacing))
                needsDecoration = false
            }
            chipAdapter.clearItems()
            chipAdapter.addItems(data)
            pagerAdapter?.setItems(data)
            // Restores the saved page without animation, then writes -1 so that later refreshes
            // and chip taps act normally. For example, a saved value of 3 opens page 3 and resets
            // the preference to -1.
            if (preferencesUtil.position != -1){
                requireView().findViewById<ViewPager>(ViewIds.categoryPager).setCurrentItem(preferencesUtil.position, false)
                preferencesUtil.position = -1
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(context).inflate(R.layout.fragment_category_pager, container, false)
    }

    override fun onDestroy() {
        // Clearing the saved page here keeps a newly created instance from jumping to the page of
        // a destroyed one.
        preferencesUtil.position = -1
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // Stores -1 when no page change has been seen since creation, so nothing is restored in
        // that case.
        preferencesUtil.position = selectedPosition
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setupViews()
    }

    private fun setupViews() {
        requireView().findViewById<ConstraintLayout>(ViewIds.backButton).setOnClickListener {
            onBackClick(this, it)
        }
        requireView().findViewById<TextView>(ViewIds.titleView).let {
            it.text = getString(R.string.list_channels)
        }
        val childFragmentManager = childFragmentManager
        // A new pager adapter is set on every resume and holds no items until the presenter calls
        // showCategories after the refresh below.
        pagerAdapter = CategoryPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(ViewIds.categoryPager).adapter = pagerAdapter
        chipAdapter.autoSelectFirst = true
        chipAdapter.useTvLayout = true
        val chipsRecycler: RecyclerView = requireView().findViewById(ViewIds.chipsRecycler)
        chipsRecycler.adapter = chipAdapter
        // Uses the categories cached by an earlier showCategories to add the spacing decoration
        // before the refresh answers.
        categories?.let { categories ->
            if (needsDecoration) {
                val spacing = requireContext().resources.getDimensionPixelSize(R.dimen.chip_item_spacing)
                requireView().findViewById<RecyclerView>(ViewIds.chipsRecycler)?.addItemDecoration(
                    EdgeSpacingDecoration(categories.size, spacing)
                )
            }
        }
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        chipsRecycler.layoutManager = layoutManager
        chipAdapter.setListener(this)
        presenter.refresh()
        setupPagerListener()
        chipAdapter.notifyDataSetChanged()
    }

}
