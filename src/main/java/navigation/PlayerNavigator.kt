package navigation

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import garratix.tv.ui.activities.movie_player.MoviePlayerActivity

/** Opens the TV movie player with its arguments. */
object PlayerNavigator {

    /** The extra MoviePlayerActivity reads its arguments from. */
    const val PLAYER_ARGS = "MOVIE_PLAYER_AGRs"

    /**
     * With a [launcher] the player is started for a result (the caller then gets the positions
     * the player saved); without one it is simply started.
     */
    fun start(
        context: Context,
        args: MoviePlayerActivity.MoviePlayerArgs,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        val intent = Intent(context, MoviePlayerActivity::class.java).putExtra(PLAYER_ARGS, args)
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            context.startActivity(intent)
        }
    }
}

/** Same as [PlayerNavigator.start] from this context. */
fun Context.go(args: MoviePlayerActivity.MoviePlayerArgs, launcher: ActivityResultLauncher<Intent>? = null) =
    PlayerNavigator.start(this, args, launcher)
