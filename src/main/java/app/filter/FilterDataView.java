/*
 * View callback that receives loaded FilterData; error handling comes from ErrorHandler.
 */
package app.filter;

import movies.errors.ErrorHandler;

import uz.turontelecom.core.models.filter.FilterData;

public interface FilterDataView extends ErrorHandler {
    void showFilterData(FilterData filterData);
}
