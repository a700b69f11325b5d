/*
 * Wraps a SharedPreferences store with typed getters and setters for settings, user profile
 * fields, player options and the rate prompt counter, each getter returning a fixed default when
 * its key is unset. The sign-in token lives in the Session, not in the store: getAccessToken reads
 * the Session and falls back to the garratix_token key, and hasToken, isAuthorized and
 * getSessionToken all go through it. Setters write with apply(), so later reads see the change at
 * once. The language is stored as a code but exchanged as an index (0 en, 1 ru, otherwise uz), and
 * logout clears the store but keeps that language.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import app.data.prefs.Session;
import app.prefs2.VersionPreferences;

public class AppPreferences {
    /**
     * Backing store for every key this class reads or writes; the token is the one value kept
     * outside it.
     */
    private SharedPreferences preferences;
    /**
     * Holds the sign-in token; getAccessToken, setSessionToken and logout read or write it.
     */
    private Session session;

    public AppPreferences(SharedPreferences preferences, Context context, Session session) {
        this.preferences = preferences;
        this.session = session;
    }

    public int getBufferTime() {
        // Returns 15000 until setBufferTime stores a value.
        return preferences.getInt("buffer_time", 15000);
    }
    public String getServersIp() {
        return preferences.getString("SERVERS_IP","");
    }
    public int getPosition() {
        // Returns -1 until setPosition stores a value.
        return preferences.getInt("POSITION", -1);
    }
    public String getDeviceId() {
        // Null until setDeviceId stores a value.
        return preferences.getString("device_id", null);
    }
    public String getDeviceType() {
        return preferences.getString("device_type", "undefined");
    }
    public String getFirebaseToken() { return preferences.getString("firebase_token", null); }
    public long getUserId() {
        return preferences.getLong("user_id", 0);
    }
    public String getSocialType() { return preferences.getString("social_type", ""); }
    public long getUserBalance() { return preferences.getLong("user_balance", 0); }
    public String getUserPhoto() {
        return preferences.getString("user_photo", "");
    }

    /**
     * The token comes from session.getToken(). If that is null or empty and garratix_token
     * holds a value, that value is returned instead; otherwise the null or empty result is passed
     * through.
     */
    public String getAccessToken() {
        String token = session.getToken();

        // fall back to the token stored under the old preferences key
        if ((token == null || token.isEmpty())) {
            String old_token = preferences.getString("garratix_token", null);
            // Only null is checked here, so an empty string stored under garratix_token is
            // returned as it is.
            if (old_token != null) {
                session.setToken(old_token);
                setSessionToken(null);
                return old_token;
            }
        }

        return token;
    }

    public boolean hasToken() {
        // Goes through getAccessToken, so a check can also move a token from garratix_token into
        // the Session.
        String token = getAccessToken();
        return token != null && !token.isEmpty();
    }
    public boolean isFirstRateShown() {
        return preferences.getBoolean("firstRate",false);
    }

    /** Whether watch progress from an external player is sent to the history (on unless turned off). */
    public boolean isSaveHistory() {
        return preferences.getBoolean("save_history", true);
    }

    /** Counts the movie card openings; the rate-the-app prompt is offered from the 10th one on. */
    public boolean shouldAskRateApp() {
        // Each call adds one and stores the count; for example, the first call reads 0 and stores
        // 1 (false), and the 10th stores 10 (true).
        int opens = preferences.getInt("rate_app_opens", 0) + 1;
        preferences.edit().putInt("rate_app_opens", opens).apply();
        // Stays true on every later call; only logout, by clearing the store, resets the count.
        return opens >= 10;
    }

    /** The rate-the-app prompt was answered (stored with the first-rate flag). */
    public boolean isRateAppShown() {
        // Shares the firstRate key with isFirstRateShown, so setting either one changes both.
        return isFirstRateShown();
    }

    public void setRateAppShown(boolean shown) {
        setFirstRateShown(shown);
    }

    public boolean isDialogClicked(){
        return preferences.getBoolean("dialogClicked",false);
    }

    public String getLanguage() {
        // With no stored code this returns "ru", which getLanguageIndex maps to 1.
        return preferences.getString("lang", "ru");
    }

    public int getPlayerType() {
        return preferences.getInt("player_type", 0);
    }

    /** Signed in: marked authorised, or holding a session token. */
    public boolean isAuthorized() {
        // True if the flag is set even without a token, and true with a token even if the flag was
        // never set.
        return preferences.getBoolean("isAuthorised", false) || hasToken();
    }

    public void setAuthorised(boolean isAuth) {
        preferences.edit().putBoolean("isAuthorised", isAuth).apply();
    }

    public void setBufferTime(int time) {
        preferences.edit().putInt("buffer_time", time).apply();
    }
    public void setPosition(int position) {
        preferences.edit().putInt("POSITION", position).apply();
    }
    public void setDeviceId(String id) {
        preferences.edit().putString("device_id", id).apply();
    }
    public void setDeviceType(String deviceType) {
        preferences.edit().putString("device_type", deviceType).apply();
    }

    public void setFirebaseToken(String token) {
        preferences.edit().putString("firebase_token", token).apply();
    }

    public void setFirstRateShown(boolean firstRateShown) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firstRate",firstRateShown);
        editor.apply();
    }

    public void setVpnEnabled(boolean enabled) {
        preferences.edit().putBoolean("is_vpn", enabled).apply();
    }

    public void setDialogClicked(boolean clicked){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("dialogClicked", clicked);
        editor.apply();
    }

    /**
     * Besides the store, the code is also passed to the shared VersionPreferences instance; only
     * setLanguageIndex calls this.
     */
    private void saveLanguage(String language) {
        preferences.edit().putString("lang", language).apply();

        VersionPreferences.getInstance().setLanguage(language);
    }

    public int getLanguageIndex(){
        // Any code other than "en" or "ru", for example "uz" or "de", maps to 2.
        if(getLanguage().equals("en")){
           return 0;
        }
        else if(getLanguage().equals("ru")){
            return 1;
        }
        else {
            return 2;
        }
    }

    public void setLanguageIndex(int position){
        String language = "";
        if(position == 0){
            language = "en";
        }
        else if(position == 1){
            language = "ru";
        }
        else {
            // Every position other than 0 or 1, including negative ones and values above 2,
            // becomes "uz".
            language = "uz";
        }

        saveLanguage(language);
    }

    public void setPlayerType(int type) {
        preferences.edit().putInt("player_type", type).apply();
    }

    /** Whether the built-in player screen is open (set by the player screens). */
    public boolean isPlayerActive() { return preferences.getBoolean("player_active", false); }
    public void setPlayerActive(boolean active) { preferences.edit().putBoolean("player_active", active).apply(); }

    /** Whether the player may go to picture-in-picture. */
    public boolean isPipPermitted() { return preferences.getBoolean("pip_permitted", false); }
    public void setPipPermitted(boolean permitted) { preferences.edit().putBoolean("pip_permitted", permitted).apply(); }

    /** Whether the built-in player saves the watch position to the history (the same setting as isSaveHistory). */
    public boolean isFilmHistoryEnabled() { return isSaveHistory(); }

    public void setSocialType(String socialType) { preferences.edit().putString("social_type", socialType).apply(); }

    public void setUserBalance(long balance) {
        preferences.edit().putLong("user_balance", balance).apply();
    }

    /**
     * Returns false when unset; the result is boxed.
     */
    public Boolean getUserCardAdded() { return preferences.getBoolean("user_card_added", false); }
    public void setUserCardAdded(Boolean isAdded) {
        preferences.edit().putBoolean("user_card_added", isAdded).apply();
    }

    public void setUserId(long id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("user_id",id);
        editor.apply();
    }

    public void setUserPhoto(String image) {
        preferences.edit().putString("user_photo", image).apply();
    }

    /**
     * Same result as getAccessToken, including its fallback to garratix_token.
     */
    public String getSessionToken() { return getAccessToken(); }
    public void setSessionToken(String token) {
        // Writes only to the Session; nothing is stored under garratix_token.
        session.setToken(token);
    }
    public boolean getAutoNextSerial() { return preferences.getBoolean("auto_next_serial", false); }
    public void setAutoNextSerial(boolean isAuth) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_next_serial",isAuth);
        editor.apply();
    }

    public void logout() {
        // The index has to be read before the clear, which also removes lang; a stored "de" comes
        // back as "uz" through index 2.
        int lang = getLanguageIndex();
        preferences.edit().clear().apply();
        // Goes through saveLanguage, so VersionPreferences receives the kept language as well.
        setLanguageIndex(lang);
        // The clear also removed garratix_token, so getAccessToken has nothing to fall back to
        // afterwards.
        session.setToken(null);
    }
}
