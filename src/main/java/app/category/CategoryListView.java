/*
 * View side of category loading: it receives the item list, loading start and end, and error text.
 */
package app.category;

import java.util.ArrayList;

import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryItem;

public interface CategoryListView {
    void showCategories(ArrayList<CategoryItem> vodResponse);
    void showLoading();
    void hideLoading();
    void showError(String error);
}
