/*
 * Callback that receives the remaining time on each timer tick.
 */
package app.timer;

public interface TickListener {
    void onTick(long timeLeft);
}
