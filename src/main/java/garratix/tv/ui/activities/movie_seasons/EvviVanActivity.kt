/*
 * Lists the items of one season, lets the user switch season or sort order, and opens the player
 * for a clicked item. The intent's title and id go to the view model, which publishes the season
 * list, a paged item list and stream results as flows that this activity collects. Choosing a
 * season or flipping the sort order writes view-model state and then refreshes the adapter. A
 * click requests a stream URL, and when it arrives the matching listed item supplies the episode
 * details for the player, whose returned positions are pushed back into the adapter.
 */
package garratix.tv.ui.activities.movie_seasons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.EvviVanDto
import garratix.tv.ui.activities.movie_player.new_player.SavedFileData
import app.common.result.Resource as UIResource
import garratix.tv.ui.activities.authorization.auth_options.AuthOptionsActivity
import garratix.tv.ui.activities.movie_player.MoviePlayerActivity
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity
import app.databinding.ToolbarListBinding
import app.dialog2.showAuthRequiredDialog
import app.dialog2.showItemSelector
import app.dialog2.showSubscriptionRequiredDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.tv.list.MovieItemListener
import navigation.go
import uz.turontelecom.garratix.R
import evvivan.MovieSeasonVM as MovieSeasonViewModel

class EvviVanActivity : BaseActivity2() {

    lateinit var viewModel: MovieSeasonViewModel

    private lateinit var binding: ToolbarListBinding

    private var title: String? = null
    private var originalTitle: String? = null

    private val seasonsAdapter by lazy { SeasonsAdapter() }

    /**
     * Registered as a property initializer so registration happens before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val playerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onLastPositionsResult(it) }

    private fun onLastPositionsResult(result: ActivityResult) {
        // When the player returns no data or no "LAST_POSITIONS" list, the adapter is left
        // unchanged.
        val lastPositions = result.data?.getParcelableArrayListExtra<SavedFileData>("LAST_POSITIONS")
        if (lastPositions != null) {
            seasonsAdapter.applyLastPositionChanges(lastPositions)
        }
    }

    /**
     * The message is ignored, and the user is offered the subscriptions screen instead.
     */
    override fun showForbidden(message: String?) {
        showSubscriptionRequiredDialog { SubscriptionsActivity.start(this@EvviVanActivity) }
    }

    private fun initialize() {
        // Stored through setToolbarTitle so the same text later becomes the player's movie title.
        intent?.extras?.getString("TITLE")?.let { setToolbarTitle(it) }
        // The launcher puts its episode argument under this key.
        intent?.extras?.getString("TITLE_ORG")?.let { originalTitle = it }
        intent?.extras?.let {
            // getInt yields 0 when the key is missing, and the value is both loaded and kept as
            // the id later passed to the player.
            val seasonId = it.getInt("MOVIE_ID")
            viewModel.getSeasonsList(seasonId)
            viewModel.selectedSeasonId = seasonId
        }
        binding.apply {
            titleText.setOnClickListener(this@EvviVanActivity)
            backButton.setOnClickListener(this@EvviVanActivity)
            topBar.setOnBackClickListener(this@EvviVanActivity)
        }
        seasonsAdapter.apply {
            // Routes item clicks to the token check and stream request in itemClickListener.
            navigationCallback = itemClickListener
        }
        binding.apply {
            titleText.requestFocus()
            recyclerView.apply {
                adapter = seasonsAdapter
            }
        }
        lifecycleScope.launch {
            viewModel.seasonsFlow.collectLatest(::collectSeasonsList)
        }
        lifecycleScope.launch {
            viewModel.moviesPagingFlow.collectLatest { seasonsAdapter.submitData(it) }
        }
        launchScoped {
            viewModel.saveResultState.collectLatest { }
        }
        launchScoped {
            viewModel.streamUrlFlow.collectLatest { it.observeResource { stream ->
                // Look up the listed item the stream belongs to
                val result = seasonsAdapter.snapshot().items.firstOrNull { item -> item.id == stream.id }
                // If the stream's id matches no item in the adapter's current snapshot, for
                // example after a refresh dropped it, no player is opened.
                if (result != null) {
                    go(MoviePlayerActivity.MoviePlayerArgs(
                        movieUrl = stream.url,
                        movieTitle = title ?: "",
                        movieTitleOrg = originalTitle ?: "",
                        movieId = viewModel.selectedSeasonId ?: 0,
                        lastPosition = stream.last_position,
                        isSerial = result.isSerial,
                        serialTitle = result.serialTitle,
                        serialEpisode = result.serialEpisode,
                        fileId = stream.id,
                        fileDuration = result.fileDuration
                    ), playerLauncher)
                }
            } }
        }
    }

    private fun collectSeasonsList(it: UIResource<List<EvviVanDto>>) {
        it.observeResource { seasonsList ->
            viewModel.seasonsList = seasonsList
            // An empty list leaves the selection, the title and the adapter untouched.
            val firstSeason = seasonsList.getOrNull(0)
            if (firstSeason != null) {
                viewModel.selectedSeason = firstSeason
                binding.titleText.text = firstSeason.title
                seasonsAdapter.refresh()
            }
        }
    }

    private fun setToolbarTitle(title: String?) {
        binding.apply {
            // A null title shows as empty text, while the field below keeps the null, which
            // becomes "" when the player is opened.
            topBar.title = title ?: ""
        }
        this.title = title
    }

    private val itemClickListener = object : MovieItemListener<MovieItemDto> {

        override fun onItemClick(item: MovieItemDto?) {
            if (item == null) return
            // Without a token, the click shows the sign-in prompt instead of requesting a
            // stream.
            if (!hasToken())
                showAuthRequiredDialog { AuthOptionsActivity.start(this@EvviVanActivity) }
            else {
                viewModel.getStreamUrl(item.id)
            }
        }
    }

    override fun onClick(target: View?) {
        when(target?.id) {
            R.id.titleId, R.id.toolbarListTitle -> {
                // With no season selected, 0 is passed as the current id; choosing the already
                // selected season skips the title change and the reload.
                showItemSelector(supportFragmentManager, getString(R.string.label_seasons), viewModel.seasonsList, viewModel.selectedSeason?.id ?: 0) { season ->
                    if (viewModel.selectedSeason != season) {
                        binding.titleText.text = season.title
                        viewModel.selectedSeason = season
                        seasonsAdapter.refresh()
                    }
                }
            }
            R.id.sortId -> {
                // Any value other than "asc" becomes "asc", so both an unset order and "desc" turn
                // into "asc", and "asc" turns into "desc".
                viewModel.sortOrder = if (viewModel.sortOrder == "asc") "desc" else "asc"
                seasonsAdapter.refresh()
            }
            R.id.backId, R.id.toolbarListBackButton, R.id.ivBack -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initialize()
    }

    companion object {
        /**
         * The episode is sent as "TITLE_ORG", so a null episode leaves originalTitle null and the
         * player receives "".
         */
        fun start(context: Context, title: String, movieId: Int, episode: String?) = context.launch(title, movieId, episode)
        fun Context.launch(title: String, movieId: Int, episode: String?) {
            startActivity(Intent(this, EvviVanActivity::class.java).putExtra("TITLE", title).putExtra("TITLE_ORG", episode).putExtra("MOVIE_ID", movieId))
        }
    }
}
