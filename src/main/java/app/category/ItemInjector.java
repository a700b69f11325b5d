/*
 * Hands AppPreferences to an already constructed CategoryPresenter through its preferences setter.
 */
package app.category;

import app.prefs.AppPreferences;

public final class ItemInjector {
    public static void setPresenter(CategoryPresenter instance, AppPreferences preferences) {
        instance.setPreferencesUtil(preferences);
    }
}
