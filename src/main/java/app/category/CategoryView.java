/*
 * Callback for a loaded CategoryResponse, with error reporting inherited from ErrorListener.
 */
package app.category;

import app.rx.errors.ErrorListener;

import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryResponse;

public interface CategoryView extends ErrorListener {
  void onCategoryLoaded(CategoryResponse response);
}
