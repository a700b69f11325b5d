/*
 * Host that receives a SimpleExoPlayer and supplies the Context it runs in.
 */
package uz.turontelecom.garratix.core.videoPlayer.view;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface AltPlayerHost {
    void setPlayer(SimpleExoPlayer player);

    Context getContext();
}
