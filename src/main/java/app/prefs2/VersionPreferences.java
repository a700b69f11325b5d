/*
 * Process-wide store for app version, language and launch flags in the private "versionSaver"
 * SharedPreferences file. init must run with a Context before getInstance, which otherwise returns
 * null; later init calls keep the first instance. Reads fall back to "1.0.0" and "ru" when nothing
 * is stored, and each setter writes one key and applies it asynchronously.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionPreferences {

    private static VersionPreferences Instance;

    private SharedPreferences preferences;
    /**
     * Reassigned by each boolean and version setter, so it only ever holds the last editor used.
     */
    private SharedPreferences.Editor editor;


    private VersionPreferences(Context context) {
        preferences = context.getSharedPreferences("versionSaver", Context.MODE_PRIVATE);
    }

    public static VersionPreferences getInstance() {
        return Instance;
     }

    public static void init(Context context) {
        if (Instance == null) {
            Instance = new VersionPreferences(context);
        }
    }

    public String getAppVersion() {
        return preferences.getString("app_version", "1.0.0");
    }

    public String getLanguage() {
        return preferences.getString("lang", "ru");
    }

    public void setLanguage(String language) {
        preferences.edit().putString("lang", language).apply();
    }

    public void setActual(boolean actual) {
        editor = preferences.edit();
        editor.putBoolean("actual", actual);
        editor.apply();
    }

    public void setFirstLaunch(boolean first) {
        editor = preferences.edit();
        editor.putBoolean("first", first);
        editor.apply();
    }

    public void setAppVersion(String version) {
        editor = preferences.edit();
        editor.putString("app_version", version);
        editor.apply();
    }

}
