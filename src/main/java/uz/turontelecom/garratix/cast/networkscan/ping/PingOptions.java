/*
 * Holds the time-to-live and timeout for a ping, 128 hops and 1000 ms by default, with setters
 * that clamp rather than reject out-of-range values.
 */
package uz.turontelecom.garratix.cast.networkscan.ping;

import androidx.annotation.Keep;

@Keep
public class PingOptions {
    private int timeToLive = 128;
    private int timeoutMillis = 1000;

    public PingOptions() {}

    public int getTimeToLive() {
        return this.timeToLive;
    }

    public int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public void setTimeToLive(int i) {
        this.timeToLive = Math.max(i, 1);
    }

    public void setTimeoutMillis(int i) {
        // Raises anything lower to the floor: setTimeoutMillis(200) stores 1000.
        this.timeoutMillis = Math.max(i, 1000);
    }
}
