/*
 * Opens the filter dialog fragment under the tag "FILTER_DF", handing it the available choices,
 * the current selection and the apply callback.
 */
package app.dialog2

import androidx.fragment.app.FragmentManager
import garratix.tv.data.tv.models.FilterData
import garratix.tv.data.tv.models.FilterElements

fun show2(
    fragmentManager: FragmentManager,
    filterElements: FilterElements,
    currentFilterData: FilterData,
    onApply: (FilterData) -> Unit,
) {
    FilterDialogFragment(filterElements, currentFilterData, onApply)
        .show(fragmentManager, "FILTER_DF")
}
