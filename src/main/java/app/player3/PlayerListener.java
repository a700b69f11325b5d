/*
 * Receives the player's once-a-second progress and buffering updates.
 */
package app.player3;

public interface PlayerListener {

    void onProgressReport(int position, float bandwidth, String streamType);

    void onBufferingChanged(boolean isBuffering, int bufferPercent);

}
