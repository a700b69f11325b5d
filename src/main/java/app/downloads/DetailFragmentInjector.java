/*
 * Stores the given HistoryPresenter straight into the fragment's historyPresenterImpl field.
 */
package app.downloads;

import app.history.HistoryPresenter;

public final class DetailFragmentInjector {

    public static void injectPresenter(HistoryFragment fragment, HistoryPresenter historyPresenter) {
        fragment.historyPresenterImpl = historyPresenter;
    }
}
