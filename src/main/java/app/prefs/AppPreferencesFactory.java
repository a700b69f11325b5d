/*
 * Dagger factory that builds AppPreferences from three providers: the SharedPreferences store, a
 * Context and the Session that holds the token. Each get() call asks every provider again and
 * builds a new instance through the static provide(), so this class never caches one. create()
 * wraps the providers in a new factory, and provide() lets a caller build an instance directly
 * from values it already has.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import app.data.prefs.Session;
import dagger.internal.Factory;

public final class AppPreferencesFactory implements Factory<AppPreferences> {

    /**
     * Source of the store handed to each new AppPreferences.
     */
    private final javax.inject.Provider<SharedPreferences> preferencesProvider;
    private final javax.inject.Provider<Context> contextProvider;
    /**
     * Source of the token holder; the constructor parameter for it is named session.
     */
    private final javax.inject.Provider<Session> sessionProvider;

    public AppPreferencesFactory(javax.inject.Provider<SharedPreferences> preferencesProvider,
                                 javax.inject.Provider<Context> contextProvider,
                                 javax.inject.Provider<Session> session) {

        this.preferencesProvider = preferencesProvider;
        this.contextProvider = contextProvider;
        this.sessionProvider = session;

    }

    @Override
    public AppPreferences get() {
        AppPreferences ap = provide(preferencesProvider.get(), contextProvider.get(), sessionProvider.get());
        return ap;
    }

    public static AppPreferencesFactory create(javax.inject.Provider<SharedPreferences> preferencesProvider,
                                               javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Session> session) {

        return new AppPreferencesFactory(preferencesProvider, contextProvider, session);
    }

    public static AppPreferences provide(SharedPreferences preferences, Context context, Session session
    ) {
        return new AppPreferences(preferences, context, session);
    }

}
