/*
 * Holds string keys as constants, likely for passing playback and movie data between screens, and
 * exposes each one only through a static getter, because the fields themselves are private. The
 * getters take no arguments and return the same constant every time. The quality keys use
 * snake_case values, while the other keys use camelCase, so a caller must use the getter rather
 * than retype the text. The class is final and declares no constructor, so it cannot be
 * subclassed.
 */
package app.prefs;

public final class PrefKeys {

    /**
     * The field names match their getters; for example, movieUrlKey is returned by getMovieUrlKey.
     */
    private static final String movieUrlKey = "movieUrl";
    private static final String isSerialKey = "isSerial";
    private static final String dataKey = "data";
    private static final String playbackPositionKey = "playbackPosition";
    private static final String saveHistoryKey = "saveHistory";
    private static final String idKey = "id";
    private static final String totalSeasonKey = "totalSeason";
    private static final String currentPositionKey = "currentPosition";
    private static final String currentFileKey = "currentFile";
    private static final String movieFileKey = "movieFile";
    private static final String movieIdKey = "movieId";
    private static final String isOfflineKey = "isOffline";
    private static final String titleKey = "title";
    private static final String onlineStreamKey = "onlineStream";

    /**
     * These four name video qualities, and their values are snake_case, for example "three_d" for
     * threeDKey.
     */
    private static final String sdKey = "sd";
    private static final String hdKey = "hd";
    private static final String threeDKey = "three_d";
    private static final String fullHdKey = "full_hd";

    /**
     * Callers read the key through this method because the field behind it is private.
     */
    public static final String getCurrentFileKey() {
        return currentFileKey;
    }

    public static final String getCurrentPositionKey() {
        return currentPositionKey;
    }

    public static final String getDataKey() {
        return dataKey;
    }

    public static final String getFullHdKey() {
        return fullHdKey;
    }

    public static final String getHdKey() {
        return hdKey;
    }

    public static final String getIdKey() {
        return idKey;
    }

    public static final String getIsOfflineKey() {
        return isOfflineKey;
    }

    public static final String getIsSerialKey() {
        return isSerialKey;
    }

    public static final String getOnlineStreamKey() {
        return onlineStreamKey;
    }

    public static final String getMovieFileKey() {
        return movieFileKey;
    }

    public static final String getMovieIdKey() {
        return movieIdKey;
    }

    public static final String getMovieUrlKey() {
        return movieUrlKey;
    }

    public static final String getPlaybackPositionKey() {
        return playbackPositionKey;
    }

    public static final String getSaveHistoryKey() {
        return saveHistoryKey;
    }

    public static final String getSdKey() {
        return sdKey;
    }

    /**
     * Returns "three_d", with an underscore, which differs from the field name threeDKey.
     */
    public static final String getThreeDKey() {
        return threeDKey;
    }

    public static final String getTitleKey() {
        return titleKey;
    }

    public static final String getTotalSeasonKey() {
        return totalSeasonKey;
    }
}
