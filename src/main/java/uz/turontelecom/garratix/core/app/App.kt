/*
 * Application entry point that builds the Dagger component, keeps a static reference to itself and
 * sets up analytics, Firebase and app-wide caches at start. The locale from LocaleHelper is
 * applied to the base context at attach time and again after each configuration change.
 */
package uz.turontelecom.garratix.core.app

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import movie.cache.MovieCache
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication
import app.presenter.DefaultDataSourceProvider
import app.di2.AppComponent
import app.di2.AppComponentImpl
import app.prefs.LocaleHelper
import app.prefs2.VersionPreferences
import app.core.AppContainer
import uz.turontelecom.garratix.R

class App : DaggerApplication() {
    private var appComponent: AppComponent? = null

    companion object AppCompanion {
        private var instance: App? = null

        @JvmStatic
        fun requireInstance(): App? {
            return instance
        }
    }

    var startupHelper: DefaultDataSourceProvider? = null
        private set

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        appComponent = AppComponentImpl.builder().application(this).build()
        appComponent?.injectApp(this)
        return appComponent!!
    }

    override fun onCreate() {
        super.onCreate()
        // Yandex Metrica is activated only on Android versions below 12 (API 31).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val config =
                YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex_api_key)).withLogs()
                    .build()
            YandexMetrica.activate(applicationContext, config)
            YandexMetrica.enableActivityAutoTracking(this)
        }
        // The instance is assigned after the analytics block, so requireInstance gives non-null
        // only from this point on.
        instance = this
        startupHelper = DefaultDataSourceProvider(this)

        // Any exception from Firebase initialisation is swallowed, so start-up goes on to the
        // caches.
        try {
            com.google.firebase.FirebaseApp.initializeApp(this)
        } catch (ignored: Exception) {
        }

        MovieCache.init(this)
        AppContainer.init(this)
    }

    override fun attachBaseContext(base: Context) {
        // Receives the raw base context, before the locale wrapper is applied and passed to super.
        VersionPreferences.init(base)
        super.attachBaseContext(LocaleHelper.applyLocale(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleHelper.applyLocale(this)
    }
}
