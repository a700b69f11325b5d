package app.prefs

import android.content.Context
import android.content.res.Configuration
import app.prefs2.VersionPreferences
import java.util.Locale

/**
 * Applies the language stored in VersionPreferences ("lang", "ru" until chosen) to a context.
 */
object LocaleHelper {

    /**
     * Updates the context's own resources and returns a context configured for the language.
     */
    @JvmStatic
    fun applyLocale(context: Context): Context {
        val language = VersionPreferences.getInstance()?.language ?: "ru"
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return context.createConfigurationContext(config)
    }
}
