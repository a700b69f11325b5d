/*
 * Callbacks for a server's start and stop, for command data it receives (run, open player, ask
 * connecting) and for volume up, down, mute and unmute.
 */
package garratix.tv.castreciver;

import androidx.annotation.Keep;

import uz.turontelecom.core.cast.CommandData;

@Keep
public interface ServerListener {
    void runCommand(CommandData data);

    void serverStart();

    void serverStop();

    void openPlayer(CommandData data);

    void askConnecting(CommandData data);

    void volumeUp();

    void volumeDown();

    void volumeMute();

    void volumeUnMute();
}
