/*
 * Builds AppPreferences objects from a SharedPreferences supplied by an injection provider. get()
 * pulls the preferences from the provider and hands them to the static provide(), which calls the
 * constructor. The static create() wraps a provider into a factory, so a caller can use the
 * factory or call provide() directly.
 */
package app.data.prefs;

import android.content.SharedPreferences;
import dagger.internal.Factory;

public final class SessionFactory implements Factory<AppPreferences> {

    private final javax.inject.Provider<SharedPreferences> preferencesProvider;

    public SessionFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Each call builds a new AppPreferences from the provider's current SharedPreferences;
     * this class keeps no instance.
     */
    @Override
    public AppPreferences get() {
        return provide(preferencesProvider.get());
    }

    public static SessionFactory create(javax.inject.Provider<SharedPreferences> preferencesProvider) {
        return new SessionFactory(preferencesProvider);
    }

    public static AppPreferences provide(SharedPreferences preferences) {
        return new AppPreferences(preferences);
    }

}
