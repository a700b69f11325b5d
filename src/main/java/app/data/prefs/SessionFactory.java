package app.data.prefs;

import android.content.SharedPreferences;
import td.c_2;

public final class SessionFactory implements c_2<SessionPreferences> {

    private final cf.a_2<SharedPreferences> preferencesProvider;

    public SessionFactory(cf.a_2<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Each call builds a new SessionPreferences from the provider's current SharedPreferences;
     * this class keeps no instance.
     */
    @Override
    public SessionPreferences get() {
        return provide(preferencesProvider.get());
    }

    public static SessionFactory create(cf.a_2<SharedPreferences> preferencesProvider) {
        return new SessionFactory(preferencesProvider);
    }

    /**
     * The construction get() uses, callable without a factory instance.
     */
    public static SessionPreferences provide(SharedPreferences preferences) {
        return new SessionPreferences(preferences);
    }

}
