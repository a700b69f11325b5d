/*
 * DiffUtil callback comparing two filter lists: items are matched by id, and matched items count
 * as unchanged when their titles are equal. DiffUtil reads both sizes first, then calls the two
 * comparisons with positions within those sizes.
 */
package app.ui.filter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import uz.turontelecom.core.models.filter.FilterItem;

public class FilterItemDiffCallback extends DiffUtil.Callback {

    private final ArrayList<FilterItem> oldItems;
    private final ArrayList<FilterItem> newItems;
    public FilterItemDiffCallback(ArrayList<FilterItem> oldItems, ArrayList<FilterItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).getId() == (newItems.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FilterItem oldItem = oldItems.get(oldItemPosition);
        FilterItem newItem = newItems.get(newItemPosition);

        // Only titles are compared, so an item with the same id and title counts as unchanged even
        // if other fields differ; a null old title throws NullPointerException.
        return oldItem.getTitle().equals(newItem.getTitle());
    }
}
