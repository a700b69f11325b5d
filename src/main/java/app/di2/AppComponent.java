package app.di2;

import dagger.android.AndroidInjector;
import uz.turontelecom.garratix.core.app.App;

/**
 * The application's component: injects App and hands out the injectors of its screens,
 * services and receivers.
 */
public interface AppComponent extends AndroidInjector<App> {
    void injectApp(App app);
}
