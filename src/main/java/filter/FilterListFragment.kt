/*
 * Shows a list of FilterItem entries in a RecyclerView, lets the user pick one, and hands the pick
 * back only when Apply is pressed. onViewCreated reads the list, the preselected index and the
 * multi-range flag from the fragment arguments, then builds a FilterAdapter with this fragment as
 * its selection listener. Adapter callbacks update selectedItem and selectedPosition, and the
 * Apply click forwards those two values to the OnFilterSelectedListener registered through
 * setOnFilterSelectedListener before navigating back. Views are looked up through a cache that
 * lasts one view lifetime and is emptied in onDestroyView.
 */
package filter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FilterAdapter
import app.ui2.SpacingDecoration
import uz.turontelecom.garratix.R
import uz.turontelecom.core.models.filter.FilterItem

class FilterListFragment : Fragment(R.layout.fragment_filter_list), FilterAdapter.FilterSelectionListener {

    /**
     * Assigned in onViewCreated only when arguments are present.
     */
    private lateinit var adapter: FilterAdapter
    private var selectedItem: FilterItem? = null

    val viewCache = mutableMapOf<Int, View>()
    /**
     * Pending choice that stays local until Apply; it starts at the position supplied in the
     * arguments, where -1 means nothing is chosen.
     */
    private var selectedPosition: Int = -1

    private var multiRange = false

    private var listener: OnFilterSelectedListener? = null

    interface OnFilterSelectedListener {
        fun onFilterSelected(filter: FilterItem?, position: Int)
    }

    /**
     * Called by FilterAdapter for each tap and only records the choice, so leaving through Back
     * reports nothing to the listener.
     */
    override fun onFilterSelected(filter: FilterItem?, position: Int) {

        selectedItem = filter
        selectedPosition = position

    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Cached views belong to the old view hierarchy, so dropping them here keeps a recreated view
     * from getting stale instances back.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must contain R.id.recyclerView, because the non-null cast below fails if the
        // lookup returns null.
        val innerPadding = requireActivity().resources.getDimensionPixelSize(R.dimen.filter_ite_padding)

        (findCachedViewById(R.id.recyclerView) as RecyclerView).addItemDecoration(
            SpacingDecoration(

                Color.parseColor("#1AFFFFFF"), 2, innerPadding, innerPadding,

            )
        )

        // Back
        (findCachedViewById(R.id.backLayout) as ConstraintLayout?)?.setOnClickListener {

            activity?.onBackPressed()

        }

        // Apply
        (findCachedViewById(R.id.applyButton) as AppCompatTextView?)?.setOnClickListener {

            // If no listener was set, Apply only navigates back.
            listener?.onFilterSelected(selectedItem, selectedPosition)
            activity?.onBackPressed()

        }

        arguments?.let {

            multiRange = it.getBoolean("filter_multi_range", false)

            // Restore the filter data
            @Suppress("UNCHECKED_CAST")
            val filterData = it.get("filter_data") as ArrayList<FilterItem>
            var item: FilterItem? = null
            // Bundle.getInt yields 0 when the key is absent, so a missing position preselects the
            // first item.
            val filteredPosition = it.getInt("filtered_position")


            if (!multiRange) {

                adapter = FilterAdapter(this, filteredPosition)
                (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
                (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter = adapter

                adapter.updateFilters(filterData)

                // With filteredPosition 2, the item at index 2 becomes the pending selection; the
                // index must lie inside filterData or this lookup throws.
                if (filteredPosition != -1) {
                    item = filterData[filteredPosition]
                }

            } else {

                adapter = FilterAdapter(this, filteredPosition)
                (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
                (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter = adapter

                adapter.updateFilters(filterData)

                if (filteredPosition != -1) {
                    item = filterData[filteredPosition]
                }

            }

            selectedItem = item
            selectedPosition = filteredPosition

        }

    }

    // Looks a view up once and keeps it in viewCache for later calls
    fun findCachedViewById(id: Int): View? {
        viewCache[id]?.let { return it }
        // Misses are not cached, so a null result is looked up again on the next call, and the
        // method returns null whenever the fragment has no view.
        val found = getView()?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    fun setOnFilterSelectedListener(onFilterSelected: OnFilterSelectedListener) {
        this.listener = onFilterSelected
    }

    companion object

}
