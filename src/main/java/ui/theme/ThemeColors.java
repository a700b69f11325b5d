package ui.theme;

import wg.f_2;

public final class ThemeColors {

    /**
     * Parsed once at class load and shared by every caller of getAccentColor.
     */
    private static final f_2 accentColor = f_2.d.b("000000ffff");

    public static final f_2 getAccentColor() {
        return accentColor;
    }
}
