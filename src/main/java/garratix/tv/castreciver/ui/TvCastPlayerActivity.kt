/*
 * Plays cast media on the TV and carries out remote commands, each a CommandData under the
 * "COMMAND" extra, from the launching intent and from onNewIntent. setNewIntent sends each command
 * to the ExoPlayer, or forwards CONNECT to AskConnectDialog. Status, position and client id live
 * in CastTvConstanta, shared with PlayerListener and the dialog, and are cleared in onDestroy. The
 * player must be built in onCreate before the first command is handled, since every playback
 * branch uses it.
 */
package garratix.tv.castreciver.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

import garratix.tv.castreciver.CastTvConstanta

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

import java.util.concurrent.TimeUnit

import io.reactivex.rxjava3.schedulers.Schedulers

import resources.LayoutIds
import uz.turontelecom.garratix.R.id as ViewIds

import uz.turontelecom.core.cast.CastStatus
import uz.turontelecom.core.cast.CommandData
import uz.turontelecom.core.cast.TvCommand

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.disposables.Disposable

@Keep
class TvCastPlayerActivity : AppCompatActivity(LayoutIds.activityTvCastPlayer) {
    companion object {
        private const val TAG = "TTTTvCastPlayerActivity"
        const val KEY_COMMAND = "COMMAND"
    }

    private var playerView: PlayerView? = null
    private lateinit var exoPlayer: ExoPlayer
    private var disposable: Disposable? = null

    /**
     * -1 means nothing is loaded; OPEN reloads only for a different movieId, so a repeated OPEN
     * for the same movie leaves playback where it is.
     */
    private var currentMovieId = -1

    private fun setNewIntent(intent: Intent?) {
        val commandData = intent?.getSerializableExtra(KEY_COMMAND) as CommandData
        when (commandData.command) {
            TvCommand.CONNECT -> {
                val askDialog = Intent(this, AskConnectDialog::class.java)
                // Copying all extras lets the dialog read the same "COMMAND" key.
                askDialog.putExtras(intent!!)
                startActivity(askDialog)
            }
            TvCommand.OPEN -> {
                if (currentMovieId != commandData.movieId) {
                    CastTvConstanta.status = CastStatus.PLAY
                    val mediaItem =
                        MediaItem.fromUri(Uri.parse(commandData.url))
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.prepare()
                    exoPlayer.play()
                    // lastPosition is in milliseconds, the unit ExoPlayer's seekTo takes.
                    exoPlayer.seekTo(commandData.lastPosition)
                    currentMovieId = commandData.movieId
                }
            }
            TvCommand.PLAY -> {
                exoPlayer.play()
                CastTvConstanta.status = CastStatus.PLAY
            }
            TvCommand.PAUSE -> {
                exoPlayer.pause()
                CastTvConstanta.status = CastStatus.PAUSE
            }
            TvCommand.SEEK_LEFT -> {
                // Steps back 10 seconds (1000 ms × 10); SEEK_RIGHT below steps forward by the same
                // amount.
                val position = exoPlayer.currentPosition - 1000 * 10
                exoPlayer.seekTo(position)
            }
            TvCommand.SEEK_RIGHT -> {
                exoPlayer.seekTo(exoPlayer.currentPosition + 1000 * 10)
            }
            TvCommand.SEEK_TO -> {
                // seekTo is a fraction of 10000 of the duration, the same scale the position timer
                // publishes; e.g. 2500 on a 600000 ms movie seeks to 150000 ms.
                val position = (commandData.seekTo) * exoPlayer.duration / 10000
                exoPlayer.seekTo(position)
                "setNewIntent: ${commandData.seekTo}"
            }
            TvCommand.STOP -> {
                finish()
            }
            else -> {}
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The player view gets each key first so remote keys control playback; keys it does not
        // consume fall through to the activity.
        return if (playerView?.dispatchKeyEvent(event) == true) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerView = findViewById(ViewIds.playerView)

        exoPlayer = ExoPlayer.Builder(this).build()
        playerView?.player = exoPlayer

        exoPlayer.addListener(PlayerListener())

        // Publishes the playback position every second as a fraction of 10000
        disposable = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val duration = exoPlayer.duration
                // The guard skips ticks with no known duration, avoiding a zero or negative
                // divisor; e.g. 30000 ms of 120000 ms publishes 2500.0.
                if (duration > 0) {
                    CastTvConstanta.position = exoPlayer.currentPosition * 10000.0 / duration
                }
            }
        setNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setNewIntent(intent)
    }

    override fun onStop() {
        super.onStop()
        // Playback pauses while the activity is not visible, but the player is kept for when it
        // returns.
        exoPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is disposed before the player is released so no later tick reads a released
        // player.
        disposable?.dispose()
        exoPlayer.release()
        // Resetting the shared state tells other readers that no session or playback remains.
        CastTvConstanta.status = CastStatus.UNKNOWN
        CastTvConstanta.currentClientId = ""
        CastTvConstanta.position = 0.0
        currentMovieId = -1
    }
}
