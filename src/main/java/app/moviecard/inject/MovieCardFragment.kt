/*
 * Shows the detail card of one movie and starts its playback, download and feedback flows.
 * initViews asks the injected presenter to load the card for the "movieId" argument, and the
 * presenter answers through the MovieCardCallbacks methods, which fill the views and set two
 * shared fields: movieData, the loaded movie, and movieFile, the quality the user picked. Play
 * goes through playOrOpenSeries: a series opens SeasonsFragment, otherwise startPlayback asks the
 * presenter for a URL, and the reply arrives in showPlayback. showPlayback may offer to resume,
 * then launches the internal PlayerActivity or an external player. When an external player
 * returns, onActivityResult converts the returned position and saves it through
 * presenter.saveHistory.
 */
package app.moviecard.inject

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.PeopleAdapter
import app.download.DownloadTracker
import app.movie.mvp.MovieCardCallbacks
import app.movie.mvp.MovieCardPresenter
import app.people.PeopleFragment
import app.player2.getPlayerActivityName
import app.player2.getPlayerPackage
import app.player2.openPlayStore
import app.prefs.PrefKeys
import app.snapshot.SnapshotAdapter
import app.ui.home.RelatedMoviesAdapter
import app.ui.widgets.CustomDialog
import app.ui.widgets.TitleScrollListener

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import dao.VideoCacheManager
import uz.turontelecom.garratix.R.id as ViewIds

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import fragment.BaseScreenFragment

import javax.inject.Inject

import posters.PosterPagerFragment as SnapshotViewerFragment

import seasons.SeasonsFragment

import ui.auth.FilterSelectDialog

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Employee
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import uz.turontelecom.garratix.core.client.models.movieCardResponse.MovieCardResponse
import uz.turontelecom.garratix.core.client.models.movieCardResponse.People
import uz.turontelecom.garratix.core.client.models.movieCardResponse.RelatedMovies
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Snapshot
import uz.turontelecom.garratix.core.lists.SpeedyRecyclerView
import uz.turontelecom.garratix.core.lists.snapshot_view.VideoSnapshotsView
import uz.turontelecom.garratix.core.utils.views.MovieQualityViewNew
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.feedback.FeedbackActivity
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity
import uz.turontelecom.garratix.ui.player.video.PlayerActivity

/**
 * The fragment implements the quality, related-movie, snapshot and dialog listener interfaces
 * itself, so it can pass `this` to the quality view, the related-movies adapter and the snapshots
 * view.
 */
class MovieCardFragment : BaseScreenFragment(R.layout.screen_movie_card),
    MovieCardCallbacks,
    MovieQualityViewNew.QualitySelectedListener,
    RelatedMoviesAdapter.OnItemClickListener,
    FilterSelectDialog,
    SnapshotAdapter.OnSnapshotClickListener {

    private val logTag = "TTTMovieCardFragment"
    /**
     * Stays null until showMovieInfo or showMovieCard delivers data. Favourite, feedback, play and
     * download return without doing anything while it is null.
     */
    private var movieData: Data? = null
    private lateinit var staffAdapter: PeopleAdapter
    /**
     * Mirrors the favourite icon. toggleFavorite flips it as soon as the presenter is called,
     * without waiting for a reply.
     */
    private var isFavorite: Boolean = false
    /**
     * onActivityResult compares against this code, so only results coming back from the external
     * player are handled there.
     */
    private val playerRequestCode = 999
    /**
     * Read with a default of -1, so this is -1 rather than null when the arguments lack the key.
     * It is null only when the fragment has no arguments.
     */
    private var movieId: Int? = null
    /**
     * Only onQualitySelected writes this. While it is null, the resume dialog is skipped, -1 is
     * sent as the file id and no watch history is saved.
     */
    private var movieFile: File1? = null
    /**
     * Holds the last bitmap Glide delivered for the poster and is cleared when Glide clears the
     * target.
     */
    private var posterBitmap: Bitmap? = null

    @Inject
    lateinit var presenterImpl: MovieCardPresenter

    @Inject
    lateinit var hostHelper: DownloadTracker

    @Inject
    lateinit var navigator: VideoCacheManager

    /**
     * Stores the flag and swaps the icon. Because it uses requireView, it throws if it is called
     * when the fragment has no view.
     */
    override fun setFavorite(flag: Boolean) {
        isFavorite = flag
        val icResource = if (flag) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off
        requireView().findViewById<ImageButton>(ViewIds.favoriteButton).setImageResource(icResource)
    }

    /**
     * Does the same as showProgressBar. The safe calls make it a no-op when there is no view.
     */
    override fun showLoading() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
    }

    override fun releaseViews() {
    }

    override fun hideProgress() {
    }

    override fun showProgressBar() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
    }

    override fun showError(error: Throwable?) {
    }

    /**
     * Fills the header and text views. Html.fromHtml with a mode flag exists only from API 24 (N),
     * so older devices take the single-argument branch. Title is set only when present, and the
     * English title view is hidden when titleEn is null.
     */
    override fun showMovieInfo(data: Data) {
        this.movieData = data
        data?.let { currentMovie ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentMovie.title?.let { title ->
                    requireView().findViewById<Toolbar>(ViewIds.toolbar).title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
                }
                if (currentMovie.titleEn == null) {
                    view?.findViewById<TextView>(ViewIds.titleEnText)?.visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(ViewIds.titleEnText).text = Html.fromHtml(currentMovie.titleEn, Html.FROM_HTML_MODE_LEGACY)
                }
            } else {
                currentMovie.title?.let { title ->
                    requireView().findViewById<Toolbar>(ViewIds.toolbar).title = Html.fromHtml(title)
                }
                if (currentMovie.titleEn == null) {
                    view?.findViewById<TextView>(ViewIds.titleEnText)?.visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(ViewIds.titleEnText).text = Html.fromHtml(currentMovie.titleEn)
                }
            }
            loadPoster(currentMovie.poster)

            requireView().findViewById<TextView>(ViewIds.imdbRatingText).text = currentMovie.imdbRating.toString()
            requireView().findViewById<TextView>(ViewIds.kpRatingText).text = currentMovie.kpRating.toString()

            // When there is no budget, both the value and its label are hidden, so no empty
            // labelled row remains.
            if (currentMovie.budget != null) {
                requireView().findViewById<TextView>(ViewIds.budgetText).text = currentMovie.budget
            } else {
                view?.findViewById<TextView>(ViewIds.budgetText)?.visibility = View.GONE
                view?.findViewById<TextView>(ViewIds.budgetLabel)?.visibility = View.GONE
            }
            // Each genre title is appended followed by a comma. For example, "Drama" and "Comedy"
            // give "Drama,Comedy,".
            var genresText = ""
            currentMovie.genres?.forEachIndexed { _, genre ->
                genresText += genre.title + ","
            }
            if (genresText.isNotEmpty()) {
                genresText.removeRange(genresText.length - 1, genresText.length)
            }
            requireView().findViewById<TextView>(ViewIds.yearText).text = currentMovie.year.toString()
            // Visibility is set back to VISIBLE explicitly, because an earlier call with no
            // description may have hidden this view.
            if (currentMovie.description != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view?.findViewById<TextView>(ViewIds.descriptionText)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.descriptionText).text = Html.fromHtml(currentMovie.description, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    view?.findViewById<TextView>(ViewIds.descriptionText)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.descriptionText).text = Html.fromHtml(currentMovie.description)
                }
            } else {
                view?.findViewById<TextView>(ViewIds.descriptionText)?.visibility = View.GONE
            }
            // With no comment, the author line is hidden and the message view is reused to show
            // the no-feedback string.
            if (currentMovie.comment != null) {
                view?.findViewById<TextView>(ViewIds.commentAuthorText)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.commentAuthorText).text = currentMovie.comment?.author
                requireView().findViewById<TextView>(ViewIds.commentMessageText).text = currentMovie.comment?.message
            } else {
                view?.findViewById<TextView>(ViewIds.commentAuthorText)?.visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.commentMessageText).text = getString(R.string.no_fedback)
            }
        }
    }

    /**
     * Registering as the quality listener here is what lets onQualitySelected fire. Without it,
     * movieFile would stay null.
     */
    override fun showMovieCard(data: MovieCardResponse) {
        this.movieData = data.data
        requireView().findViewById<MovieQualityViewNew>(ViewIds.qualityView).setQualitySelectedListener(this)
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
    }

    /**
     * staffAdapter is lateinit and is created in setupStaffList, so this callback needs that setup
     * to have run first.
     */
    override fun showPeople(staff: List<People>) {
        staffAdapter.setItems(staff)
    }

    fun hideLoadingIndicator() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
    }

    /**
     * Presenter reply to requestVideoUrl; nothing happens while movieData is null. When the
     * selected file has a non-zero lastPosition, a dialog asks whether to restart or resume. The
     * save button restarts at 0, the cancel button resumes.
     */
    override fun showPlayback(link: String, type: String, position: Long?) {
        movieData?.let { currentMovie ->
            movieFile?.let { currentFile ->
                if (currentFile.lastPosition != 0L) {
                    val dialog = CustomDialog(requireContext())
                    dialog.setTitleText(getString(R.string.player_continue_watch_title))
                    dialog.setSaveButton(getString(R.string.player_continue_watch_begin), object : CustomDialog.SaveListener {
                        override fun onClick() {
                            // playerType 0 selects the internal PlayerActivity. Any other value
                            // sends the link to the external player.
                            if (preferencesUtil.playerType == 0) {
                                startInternalPlayer(currentMovie, link, 0L)
                            } else {
                                startExternalPlayer(currentMovie, link, 0L)
                            }
                            dialog.dismiss()
                        }
                    })
                    dialog.setCancelButton(getString(R.string.player_continue_watch)) {
                        if (preferencesUtil.playerType == 0) {
                            // lastPosition is multiplied by 1000 before being passed as the start
                            // position. For example, 125 becomes 125000.
                            startInternalPlayer(currentMovie, link, movieFile!!.lastPosition * 1000)
                        } else {
                            startExternalPlayer(currentMovie, link, movieFile!!.lastPosition * 1000)
                        }
                        dialog.dismiss()
                    }
                    // The dialog is shown only while the hosting activity is not destroyed.
                    if (!requireActivity().isDestroyed) {
                        dialog.display()
                    }
                } else {
                    if (preferencesUtil.playerType == 0) {
                        startInternalPlayer(currentMovie, link, 0L)
                    } else {
                        startExternalPlayer(currentMovie, link, 0L)
                    }
                }
            } ?: run {
                if (preferencesUtil.playerType == 0) {
                    startInternalPlayer(currentMovie, link, 0L)
                } else {
                    startExternalPlayer(currentMovie, link, 0L)
                }
            }
        }
    }

    /**
     * Sets up a single-row horizontal grid for the cast and crew. Clicking an Employee replaces
     * this screen with PeopleFragment, passing its id and full name. Clicks on other item types do
     * nothing.
     */
    private fun setupStaffList() {
        val layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<SpeedyRecyclerView>(ViewIds.staffList).layoutManager = layoutManager
        staffAdapter = PeopleAdapter(context) { item ->
            when (item) {
                is Employee -> {
                    val args = Bundle().apply {
                        putInt("peopleID", item.id)
                        putString("peopleName", item.fullName)
                    }
                    val fragment = PeopleFragment().apply { arguments = args }
                    replaceFragment(fragment, true)
                }
            }
            // The click lambda ends with an explicit Unit as its return value.
            Unit
        }
        requireView().findViewById<SpeedyRecyclerView>(ViewIds.staffList).setVelocityX(0.5f)
        requireView().findViewById<SpeedyRecyclerView>(ViewIds.staffList).adapter = staffAdapter
        requireView().findViewById<SpeedyRecyclerView>(ViewIds.staffList).setHasFixedSize(true)
        requireView().findViewById<SpeedyRecyclerView>(ViewIds.staffList).addOnScrollListener(TitleScrollListener(context, layoutManager))
    }

    override fun showMessage(message: String?) {
        utils.showMessage(message)
    }

    /**
     * Builds a new adapter on every call, replacing any earlier list. Clicks come back to
     * onItemClick because the fragment registers itself.
     */
    override fun showRelatedMovies(movies: ArrayList<RelatedMovies>) {
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.relatedMoviesList).setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        val relatedMoviesAdapter = RelatedMoviesAdapter(requireContext())
        relatedMoviesAdapter.setMovies(movies)
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.relatedMoviesList).setAdapter(relatedMoviesAdapter)
        relatedMoviesAdapter.setOnItemClickListener(this)
    }

    /**
     * Opens the snapshot viewer on top of this screen with addFragment, rather than replacing it.
     * The tapped position and the poster list are passed under the viewer's own keys.
     */
    override fun onSnapshotClick(posters: ArrayList<String?>?, position: Int) {
        val snapshotViewerFragment = SnapshotViewerFragment()
        val args = Bundle().apply {
            putInt(SnapshotViewerFragment.POSITION_KEY, position)
            putStringArrayList(SnapshotViewerFragment.POSTERS_KEY, posters)
        }
        snapshotViewerFragment.arguments = args
        addFragment(snapshotViewerFragment, true)
    }

    /**
     * The only place movieFile changes. The choice affects the resume dialog, the file id given to
     * players and downloads, and whether watch progress is saved.
     */
    override fun onQualitySelected(file1: File1) {
        this.movieFile = file1
    }

    override fun showSnapshots(snapshots: List<Snapshot>) {
        requireView().findViewById<VideoSnapshotsView>(ViewIds.snapshotsView).setSnapshotList(snapshots)
        view?.findViewById<VideoSnapshotsView>(ViewIds.snapshotsView)?.setPosterClickListener(this)
    }

    override fun showProgress() {
    }

    /**
     * The play button becomes visible only once the file list has arrived, together with the
     * quality view.
     */
    override fun showFiles(files: List<File1>?) {
        requireView().findViewById<MovieQualityViewNew>(ViewIds.qualityView).setMovieQualities(files)
        requireView().findViewById<MovieQualityViewNew>(ViewIds.qualityView).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(ViewIds.playButton).visibility = View.VISIBLE
    }

    /**
     * Passes the player an online (not offline) session with history saving on, plus the URL,
     * title, movie id, file id and start position.
     */
    private fun startInternalPlayer(movie: Data, url: String, position: Long) {
        val playerArgs = Bundle().apply {
            putBoolean(PrefKeys.getIsOfflineKey(), false)
            putBoolean(PrefKeys.getSaveHistoryKey(), true)
            putString(PrefKeys.getMovieUrlKey(), url)
            putString(PrefKeys.getTitleKey(), movie.title)
            putInt("movieId", movie.id)
            // When no quality has been chosen through onQualitySelected, -1 is passed as the
            // file id.
            putInt(PrefKeys.getIdKey(), movieFile?.id ?: -1)
            putLong(PrefKeys.getPlaybackPositionKey(), position)
        }
        val intent = Intent(context, PlayerActivity::class.java).apply {
            putExtras(playerArgs)
        }
        startActivity(intent)
    }

    /**
     * Asks a specific external player, whose package and activity come from the player helpers, to
     * open the URL as an HLS stream. It sends the title and the position as an Int, and requests a
     * result back.
     */
    private fun startExternalPlayer(movie: Data, url: String, position: Long) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(Uri.parse(url), "application/x-mpegURL")
                setPackage(getPlayerPackage(context))
                putExtra("title", movie.title)
                putExtra("position", position.toInt())
                putExtra("return_result", true)
                setClassName(getPlayerPackage(context), getPlayerActivityName(context))
            }
            startActivityForResult(intent, playerRequestCode)
        } catch (e: ActivityNotFoundException) {
            // When that player activity cannot be found, the user is sent to the player's store
            // page instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")))
        }
    }

    /**
     * Handled only when the result comes with data and both the movie and a selected file are
     * known. Otherwise the result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == playerRequestCode && data != null && movieData != null && movieFile != null) {
            val watchedPosition = data.getIntExtra("position", 0) // Playback position returned by the external player
            val fileId = movieFile!!.id
            val movieId = movieData!!.id
            saveWatchProgress(fileId, movieId, watchedPosition)
        }
    }

    /**
     * Saves only for authorised users with a real file id. The returned value is divided by 1000
     * with integer division, so 12345 becomes 12. Anything under 10 after that division is not
     * saved.
     */
    private fun saveWatchProgress(fileId: Int, movieId: Int, watchedPosition: Int) {
        if (preferencesUtil.isAuthorized() && fileId != -1) {
            val position = watchedPosition / 1000
            if (position >= 10) {
                // Worked example of the formula as written: position 600 and fileDuration 1200
                // give 600 / 1200 * 100 = 50, so isCompleted is 1 only when that result
                // reaches 95.
                val percentage = position.toFloat() / movieFile!!.fileDuration * 100
                val isCompleted = if (percentage < 95.0f) 0 else 1
                presenterImpl.saveHistory(fileId, movieId, position, isCompleted)
            }
        }
    }

    /**
     * Overwrites the URL of the selected file. It throws if url is null, and does nothing when no
     * file is selected.
     */
    override fun startDownload(url: String?) {
        movieFile?.url = url!!
    }

    /**
     * Because the default is -1, loadMovieCard also runs with -1 when the key is missing. It is
     * skipped only when there are no arguments at all. The button listeners are wired here.
     */
    override fun initViews(view: View) {
        movieId = arguments?.getInt("movieId", -1)
        movieId?.let { id ->
            presenterImpl.loadMovieCard(id)
        }
        view.findViewById<ImageButton>(ViewIds.favoriteButton).setOnClickListener {
            toggleFavorite()
        }
        view.findViewById<ImageButton>(ViewIds.downloadButton).setOnClickListener {
            downloadMovie()
        }
        setupStaffList()
        view.findViewById<ImageButton>(ViewIds.playButton).setOnClickListener {
            playOrOpenSeries()
        }
        view.findViewById<TextView>(ViewIds.feedbackButton).setOnClickListener {
            // Feedback opens only once a movie is loaded, and passes its id as "movie_id".
            movieData?.let { currentMovie ->
                val feedbackIntent = Intent(requireActivity(), FeedbackActivity::class.java).apply {
                    putExtra("movie_id", currentMovie.id)
                }
                startActivity(feedbackIntent)
            }
        }
    }

    override fun onError(message: String?) {
    }

    /**
     * Series go to SeasonsFragment, the same as on play. A single movie needs a selected
     * movieFile, but the id sent is taken from the quality view's currentMovieFile.
     */
    private fun downloadMovie() {
        val selectedFile = requireView().findViewById<MovieQualityViewNew>(ViewIds.qualityView).currentMovieFile
        movieData?.let { currentMovie ->
            if (currentMovie.isSerial) {
                val args = Bundle().apply {
                    putString("movieTitle", currentMovie.title)
                    putInt("movieId", currentMovie.id)
                    putSerializable("movieData", currentMovie)
                }
                val fragment = SeasonsFragment().apply { arguments = args }
                addFragment(fragment, true)
            } else if (movieFile != null && presenterImpl != null) {
                presenterImpl.requestDownloadLink(selectedFile!!.id)
            }
        }
    }

    /**
     * Public entry point that does the same as tapping the play button.
     */
    fun onPlayRequested() {
        playOrOpenSeries()
    }

    /**
     * With a selected file, its id and quality are used, and quality must not be null. Without
     * one, the movie id is sent with "hls". With no movie data either, no request is made.
     */
    private fun startPlayback() {
        var fileId = -1
        var qualityType = "hls"
        movieFile?.let { file ->
            fileId = file.id
            qualityType = file.quality!!
        } ?: run {
            movieData?.let { data ->
                fileId = data.id
            } ?: return
        }
        presenterImpl.requestVideoUrl(fileId, qualityType)
    }

    /**
     * Series open the seasons list instead of playing. Other movies go to startPlayback. Nothing
     * happens until movieData is loaded.
     */
    private fun playOrOpenSeries() {
        movieData?.let { currentMovie ->
            if (currentMovie.isSerial) {
                val args = Bundle().apply {
                    putString("movieTitle", currentMovie.title)
                    putInt("movieId", currentMovie.id)
                    putSerializable("movieData", currentMovie)
                }
                val fragment = SeasonsFragment().apply { arguments = args }
                addFragment(fragment, true)
            } else {
                startPlayback()
            }
        }
    }

    /**
     * Each related movie opens a new MovieCardActivity with its id under "movieId". Other item
     * types are ignored.
     */
    override fun onItemClick(data: Any, view: View) {
        when (data) {
            is RelatedMovies -> {
                val args = Bundle().apply {
                    putInt("movieId", data.id)
                }
                val movieCardIntent = Intent(context, MovieCardActivity::class.java).apply {
                    putExtras(args)
                }
                startActivity(movieCardIntent)
            }
        }
    }

    /**
     * releaseViews runs after the base class has handled the view teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * stopWork cancels the presenter's requests, while pauseWork calls the presenter's onDestroy.
     */
    override fun stopWork() {
        presenterImpl.cancelRequests()
    }

    override fun pauseWork() {
        presenterImpl.onDestroy()
    }

    override fun resumeWork() {
    }

    /**
     * Shows the rating prompt on every start while the app should ask and it has not been shown
     * yet. Either button sets isRateAppShown, so it does not appear again, and the dialog cannot
     * be cancelled, so one of the buttons must be used.
     */
    override fun onStart() {
        super.onStart()
        if (preferencesUtil.shouldAskRateApp() && !preferencesUtil.isRateAppShown) {
            val dialog = CustomDialog(requireContext())
            dialog.setMessage("Перейти в Play Store?")
            dialog.setTitleText("Оценить приложение")
            dialog.setSaveButton("Да") {
                preferencesUtil.isRateAppShown = true
                openPlayStore(requireContext())
                dialog.dismiss()
            }
            dialog.setCancelButton("Нет") {
                preferencesUtil.isRateAppShown = true
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.display()
        }
    }

    /**
     * Sends the toggle to the presenter, then flips the local state and icon at once, without
     * waiting for a reply.
     */
    private fun toggleFavorite() {
        movieData?.let { currentMovie ->
            presenterImpl.toggleFavourite(currentMovie.id)
            isFavorite = !isFavorite
            setFavorite(isFavorite)
        }
    }

    /**
     * Glide is tied to this fragment's lifecycle. It shows the placeholder, then a half-size
     * thumbnail, then the full bitmap, which is kept in posterBitmap and drawn into the poster
     * view.
     */
    private fun loadPoster(url: String?) {
        Glide.with(this)
            .asBitmap()
            .thumbnail(0.5f)
            .placeholder(R.drawable.placeh_poster)
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    posterBitmap = resource
                    requireView().findViewById<RoundedImageView>(ViewIds.posterImage).setImageBitmap(resource)
                }

                // The reference is dropped when Glide clears the load, so the field does not hold
                // a bitmap Glide may reuse.
                override fun onLoadCleared(placeholder: Drawable?) {
                    posterBitmap = null
                }
            })
    }
}
