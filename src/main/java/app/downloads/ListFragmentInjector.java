/*
 * Stores the given FavouritePresenter straight into the fragment's presenterImpl field.
 */
package app.downloads;

import app.ui.movies.FavouritePresenter;

public final class ListFragmentInjector {

    public static void injectNavigator(FavouriteFragment fragment, FavouritePresenter presenter) {
        fragment.presenterImpl = presenter;
    }
}
