/*
 * Shows one movie's detail card and sends the user on to playback, download, sharing, favourites,
 * casting and related screens. initViews reads the movie id from the intent and asks the injected
 * presenter for the card. The presenter answers through the MovieCardCallbacks methods
 * (showMovieCard, showMovieInfo, showFiles, showPlayback, startDownload and others), which fill
 * the views and store movieData. movieFile holds the file picked in the quality view and decides
 * which id and quality the play, download and history requests use. Cast state comes from the
 * shared CastMobileConstanta object: UNAUTHORISED or STOP means local playback, any other status
 * sends the movie to the cast device.
 */
package uz.turontelecom.garratix.ui.movieCard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.chip.Chip
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.activity_movie_card.*
import app.adapters.PeopleAdapter
import app.cast.CastSelectDialog
import app.download.DownloadTracker
import app.movie.mvp.MovieCardCallbacks
import app.movie.mvp.MovieCardPresenter
import app.player2.getPlayerActivityName
import app.player2.getPlayerPackage
import app.player2.openPlayStore
import app.prefs.PrefKeys
import app.snapshot.SnapshotAdapter
import app.ui.home.RelatedMoviesAdapter
import app.ui.widgets.CustomDialog
import app.ui.widgets.TitleScrollListener
import app.ui2.setStatusBarColor
import ui.auth.FilterSelectDialog
import ui.auth.SignInFragment
import dao.VideoCacheEntity
import dao.VideoCacheManager
import posters.PosterPagerFragment
import movie.cache.MovieCache
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.cast.CastClient
import uz.turontelecom.garratix.cast.CastClientListener
import uz.turontelecom.garratix.cast.CastMobileConstanta
import uz.turontelecom.garratix.cast.ui.ExpandedControlsActivity
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Employee
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import uz.turontelecom.garratix.core.client.models.movieCardResponse.MovieCardResponse
import uz.turontelecom.garratix.core.client.models.movieCardResponse.People
import uz.turontelecom.garratix.core.client.models.movieCardResponse.RelatedMovies
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Snapshot
import uz.turontelecom.garratix.core.utils.views.ChipsTagView
import uz.turontelecom.garratix.core.utils.views.MovieQualityViewNew
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.garratix.ui.countryView.CountryViewActivity
import uz.turontelecom.garratix.ui.feedback.FeedbackActivity
import uz.turontelecom.garratix.ui.people.PeopleActivity
import uz.turontelecom.garratix.ui.player.video.PlayerActivity
import uz.turontelecom.garratix.ui.seasons.MovieSeasonActivity
import uz.turontelecom.core.cast.CastStatus
import uz.turontelecom.core.cast.CastTvResponse

/**
 * Implements the listener interfaces of the quality view, related movies list, snapshots, chips
 * and cast client, so each of those calls straight back into this activity.
 */
class MovieCardActivity : BaseActivity(R.layout.activity_movie_card), MovieCardCallbacks, MovieQualityViewNew.QualitySelectedListener, RelatedMoviesAdapter.OnItemClickListener, FilterSelectDialog, SnapshotAdapter.OnSnapshotClickListener, ChipsTagView.ChipSelectionListener, CastClientListener {

    @Inject
    lateinit var presenterImpl: MovieCardPresenter
    /**
     * File picked in the quality view, set only by onQualitySelected. While it is null, playback
     * requests the movie by its own id with "hls", downloads are skipped and no history is saved.
     */
    private var movieFile: File1? = null
    /**
     * Local mirror of the favourite state. toggleFavorite flips it without waiting for the
     * presenter, and setFavorite overwrites it with whatever value it is given.
     */
    private var favorite = false
    /**
     * Last bitmap Glide delivered for the poster, or null after the load is cleared; shareMovie
     * falls back to capturing the view when it is null.
     */
    private var posterBitmap: Bitmap? = null
    /**
     * Null until onCreateOptionsMenu runs; updateCastIcon does nothing before then.
     */
    private var castMenuItem: MenuItem? = null
    private lateinit var staffAdapter: PeopleAdapter
    /**
     * Card data stored by showMovieCard; most user actions check it and do nothing while it is
     * null.
     */
    private var movieData: Data? = null

    @Inject
    lateinit var downloadTracker: DownloadTracker

    @Inject
    lateinit var videoCache: VideoCacheManager
    /**
     * Filled from the intent extras in initViews: -1 when extras exist but have no "movieId", null
     * when there are no extras at all.
     */
    private var movieId: Int? = null
    /**
     * Request code for the external player; onActivityResult reads a position only for results
     * carrying this code.
     */
    private val playerRequestCode = 999
    private val logTag2 = "TTTMovieCardActivity"

    /**
     * Takes a position in milliseconds and stores it as whole seconds through the presenter, only
     * when history saving is enabled. Integer division truncates, so 9999 ms becomes 9 s and is
     * dropped by the 10-second floor, while 10000 ms becomes 10 s and is saved. It reads
     * movieFile!! for the duration, so callers must have a file selected.
     */
    private fun saveWatchProgress(fileId: Int, movieId: Int, position: Int) {
        if (preferencesUtil.isSaveHistory) {
            val seconds = position / 1000
            if (seconds < 10) {
                return
            }
            // A file id of -1 means no file is known, and nothing is saved.
            if (fileId != -1) {
                // The finished flag needs seconds / fileDuration * 100 to reach 95, so seconds
                // must be at least 0.95 times fileDuration. With fileDuration 6000, 5700 seconds
                // gives 5700 / 6000 * 100 = 95 and counts as finished. The division is in float,
                // so a zero fileDuration gives infinity, which also counts as finished.
                val playFinished = seconds.toFloat() / movieFile!!.fileDuration * 100 >= 95.0f
                presenterImpl.saveHistory(fileId, movieId, seconds, if (playFinished) 1 else 0)
            }
        }
    }

    /**
     * Writes the bitmap as PNG to a fixed name under cacheDir/images, so each share overwrites the
     * previous image. It returns a content Uri from FileProvider, or null when writing throws
     * IOException. PNG is lossless, so the quality argument 90 has no effect.
     */
    private fun saveBitmapToCache(bitmap: Bitmap): Uri? {
        val imagePath = File(cacheDir, "images")
        var uri: Uri? = null
        try {
            imagePath.mkdirs()
            val file = File(imagePath, "last_shared_image.png")
            val fileOutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            // The authority passed here must match a FileProvider declared for this app, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(this, "uz.turontelecom.garratix", file)
        } catch (e: IOException) {
        }

        return uri
    }

    /**
     * Does nothing until the card is loaded. Otherwise it asks the presenter to toggle on the
     * server, then flips the local flag and icon at once.
     */
    private fun toggleFavorite() {
        val data = movieData
        if (data != null) {
            presenterImpl.toggleFavourite(data.id)
            favorite = !favorite
            setFavorite(favorite)
        }
    }

    /**
     * Loads the poster as a bitmap, with a half-size thumbnail shown first. A CustomTarget is used
     * instead of loading into the view, so the bitmap can also be kept for sharing.
     */
    private fun loadPoster(url: String?) {
        Glide.with(this).asBitmap().thumbnail(0.5f).placeholder(R.drawable.placeh_poster).load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                posterBitmap = resource
                movieCardActivityPoster.setImageBitmap(resource)
            }

            // Glide may reuse the bitmap after clearing, so the reference is dropped and sharing
            // falls back to a view capture.
            override fun onLoadCleared(placeholder: Drawable?) {
                posterBitmap = null
            }

        })
    }

    /**
     * Sends the poster image and a recommendation text through the system chooser. The title
     * arrives from onOptionsItemSelected with a trailing space already appended.
     */
    private fun shareMovie(title: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION

        // Uses the Glide bitmap when there is one; otherwise it captures whatever the poster view
        // currently draws, the placeholder included.
        val moviePoster = posterBitmap ?: getBitmapFromView(movieCardActivityPoster)
        val bmpUri = saveBitmapToCache(moviePoster)
        // Read permission on the image Uri is granted to the package name resolved from the Binder
        // calling uid.
        val callingUid = Binder.getCallingUid()
        val packageName = packageManager.getNameForUid(callingUid)
        this.applicationContext.grantUriPermission(packageName, bmpUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
        val shareBody = "Рекомендую к просмотру -  " + title + " Отправлено с Garratix Android -https://play.google.com/store/apps/details?id=uz.turontelecom.garratix"

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)

        // If no app can handle the chooser intent, a dialog offers to open this app's system
        // settings page.
        try {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_app)))
        } catch (e: ActivityNotFoundException) {
            val dialog = CustomDialog(this)
            dialog.setMessage("Для того что бы позвонить разрешите приложению в настройках")
            dialog.setTitleText("")
            dialog.setCancelButton(getString( R.string.cancel)) {
                dialog.dismiss()
            }

            // Opens the application details settings screen for this app's own package.
            dialog.setSaveButton(getString( R.string.yes)) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", this@MovieCardActivity.packageName, null)
                intent.data = uri
                startActivity(intent)

            }

            dialog.display()
        }
    }

    /**
     * Captures the view through its drawing cache, which is switched on only for the capture and
     * switched off again afterwards.
     */
    private fun getBitmapFromView(view: RoundedImageView): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(true)
        val savedBitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return savedBitmap
    }

    /**
     * Sets up the cast and crew list as a horizontal grid with a single row. Tapping an Employee
     * opens PeopleActivity with its id and full name; any other item type is ignored.
     */
    private fun setupStaffList() {
        val staffListManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        staffListView.layoutManager = staffListManager
        staffAdapter = PeopleAdapter(context = this) { data ->
            if (data is Employee) {
                val args = Bundle()
                args.putInt("peopleID", data.id)

                args.putString("peopleName", data.fullName)
                val intent = Intent(this@MovieCardActivity, PeopleActivity::class.java)
                intent.putExtras(args)
                startActivity(intent)
            }
        }
        staffListView.setVelocityX(0.5f)
        staffListView.adapter = staffAdapter
        staffListView.setHasFixedSize(true)
        staffListView.addOnScrollListener(TitleScrollListener(this, staffListManager))
    }

    /**
     * For a film, it requests a download link for the file currently chosen in the quality view,
     * and the link arrives later in startDownload(url). It only proceeds when movieFile is set.
     * For a serial, it opens the season screen instead, passing the title, id and the whole card.
     */
    private fun startDownload() {
        val movieQuality = qualityView.getCurrentMovieFile()

        movieData?.run {
            if (!this.isSerial) {
                if (movieFile != null) {
                    presenterImpl.requestDownloadLink(movieQuality!!.id)
                }
            } else {
                val bundle = Bundle()
                bundle.putString("movieTitle", title)
                bundle.putInt("movieId", id)
                bundle.putSerializable("movieData", movieData)
                val intent = Intent(this@MovieCardActivity, MovieSeasonActivity::class.java)
                intent.putExtras(bundle)

                startActivity(intent)
            }
        }

    }

    /**
     * For a film, it records the module id (-1 when null) and then requests a video url through
     * sendPlayRequest. For a serial, it opens the season screen with the module id under
     * "MODULE_ID_SUBSCRIPTIONS".
     */
    private fun startPlayback() {
        movieData?.let {
            val isSerial: Boolean = it.isSerial
            if (!isSerial) {
                setCurrentSelectedMediaModuleId(it.moduleId ?: -1)
                sendPlayRequest()
            } else {
                val bundle = Bundle()
                bundle.putString("movieTitle", it.title)
                bundle.putInt("movieId", it.id)
                bundle.putInt("MODULE_ID_SUBSCRIPTIONS", it.moduleId ?: -1)
                bundle.putSerializable("movieData", movieData)
                val intent = Intent(this@MovieCardActivity, MovieSeasonActivity::class.java)
                intent.putExtras(bundle)

                startActivity(intent)
            }
        }

    }

    /**
     * Plays locally only when no cast session is active (UNAUTHORISED or STOP). Otherwise the
     * movie goes to the cast device. Needs a non-null playbackPosition in milliseconds. Without
     * movieFile the file id sent is -1.
     */
    private fun playInPlayer(data: Data, videoUrl: String, playbackPosition: Long?) {
        // Inside with(CastMobileConstanta), the title, poster and position assignments write to
        // that shared object, so the cast state records this movie even for local playback.
        with(CastMobileConstanta) {
            if (castStatus == CastStatus.UNAUTHORISED || castStatus == CastStatus.STOP) {
                movieId = data.id
                movieTitle = data.title
                posterImageUrl = data.poster
                videoCurrentPosition = 0.0
                val args = Bundle()
                args.run {

                    putBoolean(PrefKeys.getIsOfflineKey(), false)
                    putBoolean(PrefKeys.getSaveHistoryKey(), true)
                    putString(PrefKeys.getMovieUrlKey(), videoUrl)
                    putString(PrefKeys.getTitleKey(), data.title)
                    putInt("movieId", data.id)
                    putInt(PrefKeys.getIdKey(), movieFile?.id ?: -1)
                    putLong(PrefKeys.getPlaybackPositionKey(), playbackPosition!!)
                }

                val intent = Intent(this@MovieCardActivity, PlayerActivity::class.java)
                intent.putExtras(args)

                startActivity(intent)
            } else {
                castMovie(data, videoUrl, playbackPosition)
            }
        }
    }

    /**
     * Hands an HLS url to an external player chosen by the player helper functions, and asks it to
     * return a result. The start position goes in milliseconds as an Int, and the returned
     * position is handled in onActivityResult. It follows the same cast rule as playInPlayer.
     */
    private fun playInExternalPlayer(data: Data, videoUrl: String, playbackPosition: Long?) {
        with(CastMobileConstanta) {
            if (castStatus == CastStatus.UNAUTHORISED || castStatus == CastStatus.STOP) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(videoUrl), "application/x-mpegURL")
                    intent.setPackage(getPlayerPackage(this@MovieCardActivity))
                    intent.putExtra("title", data.title)
                    intent.putExtra("position", playbackPosition!!.toInt())
                    intent.putExtra("return_result", true)
                    intent.setClassName(getPlayerPackage(this@MovieCardActivity), getPlayerActivityName(this@MovieCardActivity))
                    startActivityForResult(intent, playerRequestCode)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")))
                }
            } else {
                castMovie(data, videoUrl, playbackPosition)
            }
        }
    }

    /**
     * If the shared cast state already holds this movie id, only the expanded controls screen is
     * opened. Otherwise it stores the new movie's title, poster and a zero position, opens it on
     * the cast device at the given position, and then shows the controls. playbackPosition must be
     * non-null.
     */
    private fun castMovie(data: Data, videoUrl: String, playbackPosition: Long?) {
        with(CastMobileConstanta) {
            if (movieId == data.id) {
                startActivity(Intent(this@MovieCardActivity, ExpandedControlsActivity::class.java))
            } else {
                movieId = data.id
                movieTitle = data.title
                posterImageUrl = data.poster
                videoCurrentPosition = 0.0
                CastClient.openMovie(movieId, videoUrl, playbackPosition!!)
                startActivity(Intent(this@MovieCardActivity, ExpandedControlsActivity::class.java))
            }
        }
    }

    /**
     * With a selected file, it requests that file's url using the file id and its quality. Without
     * one, it requests by movie id with "hls". Note that the first id is a file id and the second
     * a movie id. The answer arrives in showPlayback.
     */
    private fun sendPlayRequest() {
        movieFile?.run {
            presenterImpl.requestVideoUrl(this.id, this.quality!!)
        } ?: kotlin.run {
            movieData?.run {
                presenterImpl.requestVideoUrl(this.id, "hls")
            }
        }
    }

    /**
     * Shows the disconnected icon for UNAUTHORISED or STOP and the connected icon for every other
     * cast status.
     */
    private fun updateCastIcon() {
        with(CastMobileConstanta) {
            if (castMenuItem == null) {
                return
            }
            if (castStatus == CastStatus.UNAUTHORISED || castStatus == CastStatus.STOP) {
                castMenuItem!!.setIcon(R.drawable.ic_cast_dis_connected)
            } else {
                castMenuItem!!.setIcon(R.drawable.ic_cast_connected)
            }
        }
    }

    override fun setFavorite(isFavorite: Boolean) {
        favorite = isFavorite
        if (isFavorite) {
            favoriteButton.setImageResource(R.drawable.ic_favorite_on)
        } else {
            favoriteButton.setImageResource(R.drawable.ic_favorite_off)
        }

    }

    override fun showLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Replaces the content with a SignInFragment under the tag "SignInFragment".
     */
    override fun onVisible() {
        replaceFragment(SignInFragment.newInstance(false, this), true, false, "SignInFragment")
    }

    /**
     * Fills the header, ratings, chips, description, feedback and logo. HTML titles and
     * descriptions are parsed with FROM_HTML_MODE_LEGACY from API 24 (N), and with the
     * one-argument overload below that. A missing English title, budget, description or comment
     * hides its views; a missing comment shows a "no feedback" text instead.
     */
    override fun showMovieInfo(movie: Data) {
        movie?.let { data ->
            val sdk: Int = Build.VERSION.SDK_INT
            val name: String? = data.title
            val nameEn: String? = data.titleEn
            if (sdk >= Build.VERSION_CODES.N) {
                if (name != null) {
                    collapsingToolbar.title = Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY)
                }
                if (nameEn != null && nameEn.isNotEmpty()) {
                    movieNameEnTextView.text = Html.fromHtml(nameEn, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    movieNameEnTextView?.visibility = View.GONE
                }
            } else {
                if (name != null) {
                    collapsingToolbar.title = Html.fromHtml(name)
                }
                if (nameEn != null && nameEn.isNotEmpty()) {
                    movieNameEnTextView.text = Html.fromHtml(nameEn)
                } else {
                    movieNameEnTextView?.visibility = View.GONE
                }
            }
            loadPoster(data.poster)
            imdbRatingValueTextView.text = data.imdbRating.toString()
            kinoPoiskRatingValueTextView.text = data.kpRating.toString()
            if (data.budget != null) {
                budgetValueTextView.text = data.budget
            } else {
                budgetValueTextView?.visibility = View.GONE
                budgetLabelTextView?.visibility = View.GONE
            }

            // Genre and country chips are both non-selectable and do not auto-activate the first
            // chip. They differ only in the country flag, which onChipSelected receives to pick
            // the list type.
            genreBlock.setSelectable(false)
            genreBlock.setChipList(data.genres)
            genreBlock.setAutoFirstActive(false)
            genreBlock.setChipsTagListener(this)
            genreBlock.setCountryChip(false)
            countryBlock.setSelectable(false)
            countryBlock.setChipList(data.countries)
            countryBlock.setChipsTagListener(this)
            countryBlock.setAutoFirstActive(false)
            countryBlock.setCountryChip(true)
            yearValueTextView.text = data.year.toString()
            if (data.description == null) {
                descriptionTextView?.visibility = View.GONE
            } else {
                descriptionTextView?.visibility = View.VISIBLE
                descriptionTextView.text = if (sdk >= Build.VERSION_CODES.N) {
                    Html.fromHtml(data.description, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(data.description)
                }
            }
            val feedback = data.comment
            if (feedback != null) {
                feedbackAuthor?.visibility = View.VISIBLE
                feedbackAuthor.text = feedback.author
                feedbackMessage.text = feedback.message
            } else {
                feedbackAuthor?.visibility = View.GONE
                feedbackMessage.text = getString(R.string.no_fedback)
            }
            // Only this one card type shows the extra logo; every other value hides it.
            if (data.cardType == "amediateka") {
                cinemaPlayerAmedLogoImageView?.visibility = View.VISIBLE
            } else {
                cinemaPlayerAmedLogoImageView?.visibility = View.GONE
            }
        }

    }

    /**
     * Stores the card and registers this activity with the quality view, so later file picks reach
     * onQualitySelected.
     */
    override fun showMovieCard(movieCard: MovieCardResponse) {
        movieData = movieCard.data
        qualityView.setQualitySelectedListener(this)

    }

    override fun hideLoading() {
        progressBar?.visibility = View.GONE
    }

    override fun hideProgressBar() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Receives the url to play and the saved progress in seconds. With a file selected and
     * progress saved, a dialog lets the user restart from 0 or continue from progress × 1000 ms;
     * for example, 125 s continues at 125000 ms. With no progress, or no file, playback starts at
     * 0 without asking. A playerType of 0 uses the in-app player; any other value uses the
     * external player.
     */
    override fun showPlayback(trailer: String, trailerType: String, watchProgress: Long?) {
        movieData?.run movie@{
            movieFile?.run {
                // Anything but a missing or zero progress offers to continue watching
                if (watchProgress != null && watchProgress != 0L) {
                    val dialog = CustomDialog(this@MovieCardActivity)
                    dialog.setTitleText(getString( R.string.player_continue_watch_title))
                    dialog.setSaveButton(getString( R.string.player_continue_watch_begin)) {
                        if (preferencesUtil.playerType == 0) {
                            playInPlayer(this@movie, trailer, 0)
                        } else {
                            playInExternalPlayer(this@movie, trailer, 0)
                        }
                        dialog.dismiss()
                    }

                    dialog.setCancelButton(getString( R.string.player_continue_watch)) {
                        val playerType = preferencesUtil.playerType
                        if (playerType == 0) {
                            playInPlayer(this@movie, trailer, watchProgress!! * 1000)
                        } else {
                            playInExternalPlayer(this@movie, trailer, watchProgress!! * 1000)
                        }
                        dialog.dismiss()
                    }

                    // The answer can arrive after the activity is destroyed, and showing a dialog
                    // on a destroyed activity could fail.
                    if (!isDestroyed) {
                        dialog.display()
                    }
                    return
                } else {
                    val playerType = preferencesUtil.playerType
                    if (playerType == 0) {
                        playInPlayer(this@movie, trailer, 0)
                        return
                    }
                    playInExternalPlayer(this@movie, trailer, 0)
                }
            } ?: kotlin.run {
                val playerType = preferencesUtil.playerType
                if (playerType == 0) {
                    playInPlayer(this, trailer, 0)
                    return
                }
                playInExternalPlayer(this, trailer, 0)
            }
        }
    }

    override fun showMessage(message: String?) {
    }

    /**
     * Builds a new horizontal adapter on every call, replacing any list shown before.
     */
    override fun showRelatedMovies(relatedMovies: ArrayList<RelatedMovies>) {
        relatedMoviesView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val relatedMoviesAdapter = RelatedMoviesAdapter(this)
        relatedMoviesAdapter.setMovies(relatedMovies)
        relatedMoviesView.adapter = relatedMoviesAdapter
        relatedMoviesAdapter.setOnItemClickListener(this)
    }

    /**
     * Opens the poster pager over the card at the tapped snapshot's position.
     */
    override fun onSnapshotClick(posters: ArrayList<String?>?, position: Int) {
        val args = Bundle().apply {
            putInt(PosterPagerFragment.POSITION_KEY, position)
            putStringArrayList(PosterPagerFragment.POSTERS_KEY, posters)
        }
        var fragment = PosterPagerFragment()
        fragment.arguments = args
        addFragment(fragment, true, false)
    }

    /**
     * Only stores the file; it is read later by play, download and progress saving.
     */
    override fun onQualitySelected(file: File1) {

        movieFile = file

    }

    override fun showSnapshots(snapshots: MutableList<Snapshot>) {
        snapshotsView.setSnapshotList(snapshots)
        snapshotsView?.setPosterClickListener(this)
    }

    override fun showProgress() {
    }

    /**
     * The play button stays hidden until the file list arrives.
     */
    override fun showFiles(files: MutableList<File1>?) {
        qualityView.setMovieQualities(files)
        qualityView.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
    }

    override fun hideProgress() {
    }

    override fun showProgressBar() {
        progressBar?.visibility = View.VISIBLE
    }

    fun onRetry() {
        startPlayback()
    }

    override fun showError(e: Throwable?) {

    }

    /**
     * Opens a new instance of this activity for the tapped related movie; other item types are
     * ignored.
     */
    override fun onItemClick(data: Any, view: View) {
        if (data is RelatedMovies) {
            val args = Bundle().apply {
                putInt("movieId", data.id)
            }
            val intent = Intent(this, MovieCardActivity::class.java)
            intent.putExtras(args)
            startActivity(intent)
        }
    }

    /**
     * staffAdapter is created in setupStaffList; calling this before initViews has run would throw
     * UninitializedPropertyAccessException.
     */
    override fun showPeople(people: List<People>) {
        staffAdapter.setStaff(people)
    }

    /**
     * The card is requested before setupStaffList creates staffAdapter, so showPeople relies on
     * the presenter answering after initViews returns.
     */
    override fun initViews() {
        setStatusBarColor(Color.rgb(22, 21, 25), false)
        // getInt returns -1 only when the key is absent. With no extras at all, the safe call
        // leaves movieId null, and no card is loaded.
        movieId = intent.extras?.getInt("movieId", -1)
        setSupportActionBar(toolbar)
        movieId?.run {
            presenterImpl.loadMovieCard(this)

        }
        favoriteButton.setOnClickListener { toggleFavorite() }

        toolbar.setNavigationOnClickListener { onBackPressed() }
        downloadButton.setOnClickListener {
            startDownload()
        }
        setupStaffList()

        playButton.setOnClickListener { startPlayback() }
        feedbackButton.setOnClickListener {
            if(movieData != null){
                val intent = Intent(this, FeedbackActivity::class.java)
                intent.putExtra("movie_id", movieData!!.id)
                startActivity(intent)
            }
        }
    }

    /**
     * Hands presenter cleanup to the base activity's hidden hook.
     */
    override fun onHidden() {
        presenterImpl.onDestroy()
    }

    /**
     * Cancels outstanding presenter requests when the base activity releases resources.
     */
    override fun releaseResources() {
        presenterImpl.cancelRequests()
    }

    /**
     * Handles only results from the external player that carry data, and only when both the card
     * and a file are known. The position is read in milliseconds; a missing position defaults to
     * 0, which saveWatchProgress drops as under 10 seconds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == playerRequestCode && data != null) {
            if (movieData != null) {

                if (movieFile != null) {
                    val position = data.getIntExtra("position", 0)
                    saveWatchProgress(movieFile!!.id, movieData!!.id, position)
                }


            }
        }


    }

    /**
     * Keeps the cast item so its icon can follow later cast status changes.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        menuInflater.inflate(R.menu.movie_card_menu, menu)
        castMenuItem = menu.findItem(R.id.castButton)
        updateCastIcon()
        return true
    }

    override fun onError(error: String?) {
    }

    /**
     * The cast item opens the device picker when no session is active, and stops casting
     * otherwise. Share uses the title, or the English title when the title is null, or a dash
     * placeholder when both are null. The result falls through to the base implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.castButton -> {
                with(CastMobileConstanta) {
                    if (castStatus == CastStatus.UNAUTHORISED || castStatus == CastStatus.STOP) {
                        CastSelectDialog(this@MovieCardActivity).show()
                    } else {
                        CastClient.stopCast()
                    }
                }
            }
            R.id.shareMovieMovieCard -> {
                movieData?.run {
                    val name = when {
                        movieData!!.title != null -> {
                            movieData!!.title + " "
                        }
                        movieData!!.titleEn == null -> {
                            "-----"
                        }
                        else -> {
                            movieData!!.titleEn + " "
                        }
                    }

                    shareMovie(name)
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The cast client listener is cleared on pause, so cast callbacks reach this activity only
     * while it is resumed.
     */
    override fun onPause() {
        super.onPause()
        CastClient.setActivityListener(null)
    }

    /**
     * Registers for cast callbacks and asks the client for its current status; the reply arrives
     * in receiveResult.
     */
    override fun onResume() {
        super.onResume()
        CastClient.setActivityListener(this@MovieCardActivity)
        CastClient.info()
    }

    /**
     * Shows the rate-app dialog while the preferences say to ask and it has not been shown. Both
     * buttons set the shown flag, so it appears until the user answers once; it cannot be
     * dismissed without choosing.
     */
    override fun onStart() {
        super.onStart()
        if (preferencesUtil.shouldAskRateApp() && !preferencesUtil.isRateAppShown) {
            val dialog = CustomDialog(this@MovieCardActivity)
            dialog.setMessage("Перейти в Play Store?")
            dialog.setTitleText("Оценить приложение")
            dialog.setSaveButton("Да") {
                preferencesUtil.isRateAppShown = true
                openPlayStore(this@MovieCardActivity)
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
     * Receives the download link requested by startDownload(). It writes the url into the selected
     * file, caches it, starts the download tracker and stores a VideoCacheEntity. isSerial is
     * false because serials go to the season screen instead. movieFile, movieData and url must all
     * be non-null, or the !! calls throw.
     */
    override fun startDownload(url: String?) {
        movieFile?.run {
            this.url = url!!
        }
        MovieCache.getInstance().saveFile(movieFile!!, movieData!!.title, url!!)

        downloadTracker.startDownload(supportFragmentManager, Uri.parse(url), movieFile, movieData!!.title)
        val video = VideoCacheEntity()
        video.video = movieData
        video.file = movieFile
        video.videoId = movieFile!!.id
        video.isSerial = false
        videoCache.saveVideo(video)
        utils.showToast(getString(R.string.download_started))
    }

    /**
     * toolbar.post queues the icon update on the main thread, whichever thread the cast client
     * calls from.
     */
    override fun receiveResult(castTvResponse: CastTvResponse) {
        toolbar.post {
            updateCastIcon()
        }
    }

    /**
     * Opens the country or genre list for the chip's index, using the chip's text as the title.
     * chip must be non-null.
     */
    override fun onChipSelected(chip: Chip?, index: Int, isCountryChip: Boolean) {

        val genreParam = index.toString()
        val country = isCountryChip.toString()

        val bundle = Bundle()
        bundle.putBoolean("is_country_list", isCountryChip)
        bundle.putInt("data", index)
        bundle.putString("title_key", chip!!.text.toString())
        val intent = Intent(this@MovieCardActivity, CountryViewActivity::class.java)
        intent.putExtras(bundle)

        startActivity(intent)


    }

    /**
     * Refreshes the cast icon on the main thread after the cast client reports that casting has
     * stopped.
     */
    override fun stopCast() {
        toolbar.post {
            updateCastIcon()
        }
    }

}
