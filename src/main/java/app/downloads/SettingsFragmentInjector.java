/*
 * Puts the HomePresenter straight into the HomeFragment's presenterImpl field.
 */
package app.downloads;

import home.HomePresenter;

public final class SettingsFragmentInjector {

    public static void injectRouter(HomeFragment fragment, HomePresenter presenter) {
        fragment.presenterImpl = presenter;
    }

}
