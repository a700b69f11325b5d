package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import app.data.prefs.Session;
import td.c_2;

/**
 * Builds AppPreferences from three providers.
 */
public final class AppPreferencesFactory implements c_2<AppPreferences> {

    private final cf.a_2<SharedPreferences> preferencesProvider;
    private final cf.a_2<Context> contextProvider;
    private final cf.a_2<Session> sessionProvider;

    public AppPreferencesFactory(cf.a_2<SharedPreferences> preferencesProvider,
                                 cf.a_2<Context> contextProvider,
                                 cf.a_2<Session> session) {

        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
        this.sessionProvider = session;

    }

    /**
     * Reads every provider and creates a new AppPreferences on each call; nothing is cached here.
     */
    @Override
    public AppPreferences get() {
        AppPreferences ap = provide(preferencesProvider.get(), contextProvider.get(), sessionProvider.get());
        return ap;
    }

    public static AppPreferencesFactory create(cf.a_2<SharedPreferences> preferencesProvider,
                                               cf.a_2<Context> contextProvider, cf.a_2<Session> session) {

        return new AppPreferencesFactory(preferencesProvider, contextProvider, session);
    }

    /**
     * Static so the same construction can be done without a factory instance.
     */
    public static AppPreferences provide(SharedPreferences preferences, Context context, Session session
    ) {
        return new AppPreferences(preferences, context, session);
    }

}
