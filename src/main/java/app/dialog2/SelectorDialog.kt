/*
 * Shows an ItemSelectorDF under the tag SELECTOR_DF, and when no item's id equals selectedId the
 * first row starts selected.
 */
package app.dialog2

import androidx.fragment.app.FragmentManager
import garratix.tv.data.rv.SelectableItem

fun <T: SelectableItem> showItemSelector(
    fragmentManager: FragmentManager,
    title: String,
    items: List<T>,
    selectedId: Int = 0,
    onItemSelect: (T) -> Unit
) = ItemSelectorDF(items, selectedId, title, onItemSelect).show(fragmentManager, "SELECTOR_DF")
