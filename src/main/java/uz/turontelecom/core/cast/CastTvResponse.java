/*
 * Holds one cast receiver reply as Gson reads it. Gson builds it through the no-argument
 * constructor and fills the private fields under their own names, "isMute" included. The getters
 * turn a missing status into UNKNOWN and a missing name into an empty string.
 */
package uz.turontelecom.core.cast;

import androidx.annotation.Keep;

/**
 * The TV cast receiver's answer to INFO and CHECK_IP (one JSON line, read with Gson).
 * position is the playback position in ten-thousandths of the duration (0..10000).
 */
@Keep
public class CastTvResponse {
    private CastStatus castStatus = CastStatus.UNKNOWN;
    private boolean isMute;
    private double position;
    private String serverName = "";

    public CastTvResponse() {}

    public CastTvResponse(CastStatus castStatus, boolean isMute, double position, String serverName) {
        this.castStatus = castStatus;
        this.isMute = isMute;
        this.position = position;
        this.serverName = serverName;
    }

    /**
     * A JSON null, a null setter argument or a null constructor argument all read back as UNKNOWN.
     */
    public CastStatus getCastStatus() {
        return castStatus == null ? CastStatus.UNKNOWN : castStatus;
    }

    public void setCastStatus(CastStatus castStatus) {
        this.castStatus = castStatus;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * The value runs from 0 to 10000 of the duration, so 2500 means a quarter of the way through.
     */
    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public String getServerName() {
        return serverName == null ? "" : serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
