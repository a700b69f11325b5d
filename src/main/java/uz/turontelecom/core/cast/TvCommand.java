/*
 * Fourteen TV command constants covering connection, playback, volume and seeking; @Keep stops
 * shrinkers from renaming or removing them.
 */
package uz.turontelecom.core.cast;

import androidx.annotation.Keep;

@Keep
public enum TvCommand {
        INFO,
        CONNECT,
        OPEN,
        CHECK_IP,
        PLAY,
        PAUSE,
        STOP,
        VOLUME_UP,
        VOLUME_DOWN,
        VOLUME_MUTE,
        VOLUME_UN_MUTE,
        SEEK_LEFT,
        SEEK_RIGHT,
        SEEK_TO

}
