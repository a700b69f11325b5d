/*
 * Hosts the player view from the bound layout and drives its life cycle. onViewCreated registers
 * the fragment as the player's listener, and play swaps in a new stream. The player is released on
 * pause, stop and view destruction. onStart releases it before building a new one, so each visible
 * period begins with a freshly initialized player. Both listener callbacks are empty.
 */
package garratix.tv.ui.activities.iptv_player.iptv_player

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import garratix.tv.R
import app.databinding.PlayerScreenBinding as FragmentIptvPlayerBinding
import garratix.tv.ui.activities.iptv_player.iptv_player.iptv_player_view.IPTVPlayer
import viewbinding.util.viewBinding

class IPTVPlayerFragment : Fragment(R.layout.fragment_iptv_player), IPTVPlayer.PlayerListener {

    private val binding by viewBinding(FragmentIptvPlayerBinding::bind)

    override fun onVisibilityChanged(visibility: Int) {
    }

    override fun onDebugInfo(info: String?) {
    }

    fun setupPlayer() {
        binding.playerView.also {
            it.setPlayerListener(this)
            // keepScreenOn keeps the display awake while the player view is shown.
            it.keepScreenOn = true
        }
    }

    fun play(title: String, url: String) {
        with(binding.playerView) {
            // The current player is paused and released before videoUrl changes, then a new one is
            // initialized and resumed. Each call therefore replaces any stream that was playing.
            pausePlayer()
            releasePlayer()
            videoUrl = url
            initializePlayer()
            resumePlayer()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding.playerView.releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // Releasing here as well as in onStop means a paused fragment holds no player.
        binding.playerView.releasePlayer()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        with(binding) {
            playerView.releasePlayer()
            // initializePlayer is called only when playerView.player is null.
            playerView.player ?: playerView.initializePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        binding.playerView.releasePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPlayer()
    }
}
