package uz.turontelecom.garratix.core.videoPlayer.view;

import android.content.Context;

import j5.q3_2;

/**
 * Same contract as PlayerHost, but takes a q3_2 player.
 */
public interface AltPlayerHost {
    void setPlayer(q3_2 player);

    Context getContext();
}
