/*
 * Shows an actor's roles and the movies for a selected role. The actor's name and id arrive as
 * intent extras. onCreate requests the roles, binds two lists and collects two view-model flows
 * with collectLatest, so a newer emission replaces the one still being handled. Picking a role
 * requests that role's movies, and tapping a movie opens MovieCardActivity.
 */
package garratix.tv.ui.activities.actor_movies

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import app.actors.ActorMoviesVM as ActorMoviesViewModel
import app.actors.ActorRoleAdapter
import databinding.ActivityActorMoviesBinding
import app.timing.runDelayed
import app.ui3.BaseActivity2
import app.common.result.Resource as UIResource
import app.tv.list.MovieItemListener
import garratix.tv.data.tv.models.ActorMovieData
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import home2.MovieRowAdapter
import kotlinx.coroutines.flow.collectLatest

class ActorMoviesActivity : BaseActivity2() {
    private val actorName: String? by lazy { intent.getStringExtra("ACTOR_NAME") }
    /**
     * -1 is the fallback when the extra is missing, and it is still passed to the view model in
     * that case.
     */
    private val actorId: Int by lazy { intent.getIntExtra("ACTOR_ID", -1) }
    private var _binding: ActivityActorMoviesBinding? = null
    /**
     * Throws if read before onCreate sets _binding.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: ActorMoviesViewModel
    private val roleAdapter by lazy { ActorRoleAdapter() }
    private val movieAdapter by lazy { MovieRowAdapter() }
    private val movieClickListener = object : MovieItemListener<MovieItemDto> {
        override fun onItemClick(dto: MovieItemDto?) {
            // Null items are ignored, so no card opens.
            dto ?: return
            MovieCardActivity.start(this@ActorMoviesActivity, dto.title, dto.titleEn, dto.id, dto.poster)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.getActorRoles(actorId)
        _binding = ActivityActorMoviesBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        binding.topBar.title = actorName ?: ""
        binding.rvRoles.adapter = roleAdapter
        binding.rvMovies.adapter = movieAdapter
        binding.topBar.setOnBackClickListener {
            finish()
        }
        movieAdapter.navigationCallback = movieClickListener
        // Each role selection reloads the movie list for the same actor, using that role's id.
        roleAdapter.setOnRoleSelected { role ->
            viewModel.getActorMovies(actorId, role.id)
        }
        launchCoroutine {
            viewModel.actorRolesFlow.collectLatest {
                collectResource(it) {
                    roleAdapter.submitList(it)
                }
            }
        }
        launchCoroutine {
            viewModel.actorMoviesFlow.collectLatest {
                collectActorMovies(it)
            }
        }
    }

    @Keep
    private fun collectActorMovies(actorMoviesRes: UIResource<ActorMovieData>) {
        collectResource(actorMoviesRes) {
            movieAdapter.submitList(it.movies.movieList)
            // Scrolls back only for lists longer than five: for example, 6 movies scroll to
            // position 0 after one second, while 5 movies or a null list do not.
            if ((it.movies.movieList?.size ?: 0) > 5) {
                runDelayed(1000L) {
                    binding.rvMovies.smoothScrollToPosition(0)
                }
            }
        }
    }

    companion object {
        /**
         * Only the name and id are put into the extras that the lazy properties read back.
         */
        fun start(context: Context, actorName: String, actorImage: String?, actorId: Int) = context.start(actorName, actorImage, actorId)
        /**
         * JvmName keeps this extension from clashing with start above, which has the same JVM
         * signature in the companion.
         */
        @JvmName("startFrom") fun Context.start(actorName: String, actorImage: String?, actorId: Int) {
            val intent = Intent(this, ActorMoviesActivity::class.java)
            intent.putExtras(bundleOf("ACTOR_NAME" to actorName, "ACTOR_ID" to actorId))
            startActivity(intent)
        }
    }
}
