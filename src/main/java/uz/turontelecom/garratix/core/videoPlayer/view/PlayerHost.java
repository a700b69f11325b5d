package uz.turontelecom.garratix.core.videoPlayer.view;

import android.content.Context;

import j5.q_2;

/**
 * Implemented by views that take a q_2 player and expose their Context.
 */
public interface PlayerHost {
    void setPlayer(q_2 player);

    Context getContext();
}
