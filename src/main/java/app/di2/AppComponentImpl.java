package app.di2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.data.prefs.Session;
import app.data.prefs.SessionFactory;
import app.prefs.AppPreferences;
import app.prefs.AppPreferencesFactory;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import uz.turontelecom.garratix.core.app.App;

/**
 * Hand-written in the shape of a generated Dagger component: a builder taking the App, scoped
 * providers for the graph's leaves, and the map of injector factories that the
 * DispatchingAndroidInjector dispatches on.
 */
public final class AppComponentImpl implements AppComponent {
    private final App application;
    private Provider<Context> contextProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<Session> sessionProvider;
    private Provider<AppPreferences> appPreferencesProvider;

    private AppComponentImpl(App application) {
        this.application = application;
        initialize();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize() {
        contextProvider = () -> application;
        sharedPreferencesProvider = DoubleCheck.provider(
                () -> PreferenceManager.getDefaultSharedPreferences(contextProvider.get()));
        sessionProvider = DoubleCheck.provider(() -> SessionFactory.provide(sharedPreferencesProvider.get()));
        appPreferencesProvider = DoubleCheck.provider(
                AppPreferencesFactory.create(sharedPreferencesProvider, contextProvider, sessionProvider));
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
        return map;
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        return DispatchingAndroidInjector_Factory.newInstance(
                mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    public Session session() {
        return sessionProvider.get();
    }

    public AppPreferences appPreferences() {
        return appPreferencesProvider.get();
    }

    @Override
    public void inject(App app) {
        injectApp(app);
    }

    @Override
    public void injectApp(App app) {
        DaggerApplication_MembersInjector.injectAndroidInjector(app, dispatchingAndroidInjectorOfObject());
    }

    public static final class Builder {
        private App application;

        private Builder() {
        }

        public Builder application(App application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(application, App.class);
            return new AppComponentImpl(application);
        }
    }
}
