/*
 * Holds one fixed byte string, decoded from hex once when the class loads and shared by every
 * caller.
 */
package ui.theme;

import okio.ByteString;

public final class ThemeColors {

    private static final ByteString accentColor = ByteString.decodeHex("000000ffff");

    public static final ByteString getAccentColor() {
        return accentColor;
    }
}
