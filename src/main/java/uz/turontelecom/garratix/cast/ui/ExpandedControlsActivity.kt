/*
 * Full-screen remote control for a cast session. Button, key and scrubber handlers send commands
 * through CastClient, and results come back through the CastClientListener callbacks to update the
 * mute icon, the play/pause icon and the time bar. The activity is the client's listener only
 * between onResume and onPause. Shared playback state such as the mute flag, play status, title
 * and poster is read from and written to CastMobileConstanta. The pendingSkips counter links
 * seeking to result handling, so a stale position does not overwrite a fresh seek.
 */
package uz.turontelecom.garratix.cast.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.bumptech.glide.request.RequestOptions
import uz.turontelecom.garratix.R.id as ViewIds
import com.bumptech.glide.load.engine.DiskCacheStrategy
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.cast.CastClient
import uz.turontelecom.garratix.cast.CastClientListener
import uz.turontelecom.garratix.cast.CastMobileConstanta
import uz.turontelecom.core.cast.CastStatus
import uz.turontelecom.core.cast.CastTvResponse

class ExpandedControlsActivity : AppCompatActivity(R.layout.activity_expanded_control),
    CastClientListener {
    /**
     * Counts the upcoming results whose position is ignored; a scrub sets it to 2 and
     * applyResponse counts it down.
     */
    private var pendingSkips = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { v ->
            onNavigationClick(
                this, v
            )
        }
        // The bar keeps a fixed length of 10000, and positions from the receiver are put onto this
        // scale as they arrive.
        findViewById<DefaultTimeBar>(ViewIds.timeBar).setDuration(10000L)
        findViewById<DefaultTimeBar>(ViewIds.timeBar)!!.showScrubber()
        findViewById<DefaultTimeBar>(ViewIds.timeBar)!!.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {}
            override fun onScrubMove(timeBar: TimeBar, position: Long) {}
            override fun onScrubStop(timeBar: TimeBar, position: Long, fromUser: Boolean) {
                CastClient.seekTo(position)
                // Arms the skip counter so the two results that follow the seek keep the scrubbed
                // position on screen.
                pendingSkips = 2
            }
        })
        val imageView = findViewById<AppCompatImageView>(ViewIds.posterImage)
        Glide.with(imageView)
            .load(CastMobileConstanta.posterImageUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.background))
            .into(imageView)
        supportActionBar?.title = CastMobileConstanta.movieTitle
    }

    override fun onPause() {
        super.onPause()
        // With the listener cleared, results that arrive while the activity is paused are not
        // applied to its views.
        CastClient.setActivityListener(null)
    }

    override fun onResume() {
        super.onResume()
        CastClient.setActivityListener(this)
        CastClient.startClient()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The super call still runs, so default key handling is kept.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) CastClient.volumeUp()
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) CastClient.volumeDown()
        return super.onKeyUp(keyCode, event)
    }

    fun clickMute(view: View) {
        // Chooses the command from the cached mute flag; the mute icon itself changes only when a
        // result arrives through applyResponse.
        if (CastMobileConstanta.isMute) CastClient.unMute() else CastClient.mute()
    }

    override fun receiveResult(response: CastTvResponse) {
        // View.post moves the update onto the main thread, whatever thread delivers the result.
        findViewById<ConstraintLayout>(ViewIds.rootLayout).post { applyResponse(response, this) }
    }

    override fun stopCast() {
        finish()
    }

    fun exo_play_pause(view: View) {
        // The icon and the status switch locally at once, and a later result may correct them
        // through applyResponse.
        if (CastMobileConstanta.castStatus === CastStatus.PLAY) {
            CastMobileConstanta.castStatus = CastStatus.PAUSE
            findViewById<ImageButton>(ViewIds.playPauseButton).setImageResource(R.drawable.ic_play)
            CastClient.pause()
        } else {
            CastClient.play()
            CastMobileConstanta.castStatus = CastStatus.PLAY
            findViewById<ImageButton>(ViewIds.playPauseButton).setImageResource(R.drawable.ic_pause)
        }
    }

    fun mute(view: View) {}
    fun exo_change_15_right(view: View) {
        CastClient.seekRight()
    }

    fun exo_change_15_left(view: View) {
        CastClient.seekLeft()
    }

    companion object {
        private fun onNavigationClick(activity: ExpandedControlsActivity, view: View) {
            activity.finish()
        }

        private fun applyResponse(response: CastTvResponse, activity: ExpandedControlsActivity) {
            if (response.isMute) {
                activity.findViewById<AppCompatImageView>(ViewIds.muteIcon)
                    .setImageResource(R.drawable.ic_volume_mute_24)
            } else {
                activity.findViewById<AppCompatImageView>(ViewIds.muteIcon)
                    .setImageResource(R.drawable.ic_volume_up)
            }
            // UNKNOWN is shown as playing, STOP and UNAUTHORISED close the screen, and other
            // statuses leave the button as it is.
            when (response.castStatus) {
                CastStatus.PLAY, CastStatus.UNKNOWN -> activity.findViewById<ImageButton>(ViewIds.playPauseButton)
                    .setImageResource(R.drawable.ic_pause)
                CastStatus.STOP, CastStatus.UNAUTHORISED -> activity.finish()
                CastStatus.PAUSE -> activity.findViewById<ImageButton>(ViewIds.playPauseButton)
                    .setImageResource(R.drawable.ic_play)
                else -> {}
            }
            // After a seek, the next position updates are ignored so the bar does not jump back
            var skips = activity.pendingSkips
            // With pendingSkips at 2, the first result lowers it to 1 and the second to 0, and
            // neither moves the bar; the third, arriving at 0, stores its position and moves the
            // bar.
            if (skips in 1..2) {
                activity.pendingSkips = --skips
            } else {
                CastMobileConstanta.videoCurrentPosition = response.position
                activity.findViewById<DefaultTimeBar>(ViewIds.timeBar)
                    .setPosition(response.position.toLong())
            }
        }
    }
}
