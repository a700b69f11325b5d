/*
 * Dialog listing selectable items in a recycler view with one row preselected by id. A click is
 * matched back to the original item by id, passed to onItemSelect, and closes the dialog, while
 * the close image dismisses without a selection.
 */
package app.dialog2

import android.view.View
import app.ui3.BaseDialogFragment2
import garratix.tv.data.rv.SelectableItem
import app.databinding.ImageListBinding as DialodItemSelectorBinding
import res.LayoutIds
import viewbinding.util.viewBinding

class ItemSelectorDF<T: SelectableItem>(
    private val items: List<T>,
    private val selectedId: Int,
    private val title: String,
    private val onItemSelect: (T) -> Unit
) : BaseDialogFragment2(LayoutIds.dialogItemSelector) {

    private val binding: DialodItemSelectorBinding by viewBinding(SelectorBindingFactory)
    private val adapter: SelectableItemAdapter by lazy { SelectableItemAdapter() }

    override fun initViews() {
        val position = items.indexOfFirst { it.id == selectedId }
        // An unmatched selectedId, such as 5 among ids 1 to 3, falls back to position 0.
        adapter.setSelectedPosition(if (position >= 0) position else 0)
        binding.recyclerView.adapter = adapter
        adapter.submitList(items)
        adapter.setOnItemClickListener {
            // If no entry in items has the clicked id, nothing is reported and the dialog stays
            // open.
            onItemSelect.invoke(items.firstOrNull { item -> item.id == it.id } ?: return@setOnItemClickListener)
            dismiss()
        }
        binding.titleText.text = title
        binding.imageView.setOnClickListener(::onCloseClick)
        binding.recyclerView.requestFocus()
        binding.recyclerView.scrollToPosition(adapter._selectedPosition)
    }

    private fun onCloseClick(view: View) = dismiss()

    private companion object {
        object SelectorBindingFactory : (View) -> DialodItemSelectorBinding {
            override fun invoke(p1: View): DialodItemSelectorBinding = DialodItemSelectorBinding.bind(p1)
        }
    }
}
