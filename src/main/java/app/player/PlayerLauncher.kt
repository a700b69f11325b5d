package app.player

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import garratix.tv.ui.activities.movie_player.MoviePlayerActivity
import garratix.tv.ui.activities.movie_player.new_player.MoviePlayerActivity2

/**
 * Opens the VOD player with [args] under the extra "MOVIE_PLAYER_AGRs" that both player activities
 * read, through [launcher] so the caller gets the player's result (last positions).
 */
object PlayerLauncher {
    fun launch(activity: AppCompatActivity, args: MoviePlayerActivity.MoviePlayerArgs, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, MoviePlayerActivity2::class.java).putExtra("MOVIE_PLAYER_AGRs", args))
    }
}
