/*
 * Callbacks a view implements for loading state, filter results, and errors given as a Throwable
 * or as a message.
 */
package app.filter;

import uz.turontelecom.core.models.filter.FilterData;

public interface FilterView {
	void showLoading();
	
	void hideLoading();
	
	void showError(Throwable throwable);

	void showFilters(FilterData filterData);

	void onError(String message);
}
