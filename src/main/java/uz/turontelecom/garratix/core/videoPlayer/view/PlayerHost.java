/*
 * Host that receives an ExoPlayer and supplies the Context it runs in.
 */
package uz.turontelecom.garratix.core.videoPlayer.view;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;

public interface PlayerHost {
    void setPlayer(ExoPlayer player);

    Context getContext();
}
