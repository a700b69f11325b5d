/*
 * Six cast state constants; @Keep stops shrinkers from removing or renaming them.
 */
package uz.turontelecom.core.cast;

import androidx.annotation.Keep;

@Keep
public enum CastStatus {
        CONNECTED,
        UNAUTHORISED,
        UNKNOWN,
        STOP,
        PLAY,
        PAUSE
}
