/*
 * Shows a series' seasons as selectable chips and the chosen season's episodes in a paginated
 * list, then plays or downloads the episode the user taps. The injected MediaPresenter does the
 * loading and calls back through the ListView methods: showSeasons builds the chips and requests
 * the first season, and showFilesList appends each page of episodes. A tap stores the episode in
 * the shared `file` field before asking the presenter for a link, so the later startDownload or
 * playEpisode callback acts on that episode. Playback goes to the in-app PlayerActivity, a cast
 * session or an external player, and the external player's returned position is saved as watch
 * history. The `arrayList` field mirrors the adapter's items, and `isRefreshing` keeps a refresh
 * from loading a season twice.
 */
package uz.turontelecom.garratix.ui.seasons

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.chip.Chip

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_seasons.*

import app.ui.widgets.CustomDialog
import app.feature.presenter.ListView
import app.feature.presenter.MediaPresenter
import app.download.DownloadTracker
import app.player2.getPlayerActivityName
import app.player2.getPlayerPackage
import app.prefs.PrefKeys

import movie.cache.MovieCache
import download.dialog.RejectedDownloadDialog
import dao.VideoCacheEntity
import dao.VideoCacheManager
import ui.auth.SignInFragment
import season.ui.SeasonAdapter

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.cast.CastClient
import uz.turontelecom.garratix.cast.CastMobileConstanta
import uz.turontelecom.garratix.cast.ui.ExpandedControlsActivity
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Data
import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1
import uz.turontelecom.garratix.core.client.models.seasons.DataModule
import uz.turontelecom.garratix.core.utils.views.ChipsTagView
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.garratix.ui.player.video.PlayerActivity
import uz.turontelecom.core.cast.CastStatus

/**
 * Acts as the presenter's ListView, so the presenter drives the screen through these overrides,
 * while the other interfaces turn refresh, chip, item, retry and scroll events back into presenter
 * calls.
 */
class MovieSeasonActivity : BaseActivity(R.layout.activity_seasons), ListView,
    SwipeRefreshLayout.OnRefreshListener, SeasonAdapter.OnItemClickListener, ChipsTagView.ChipSelectionListener,
    ResponsiveRecyclerView.ScrollListener, NoConnectionView.NoConnectionListener {

    /**
     * Created in initViews and added to base_container only by showNoConnection, so it is attached
     * at most once at a time.
     */
    private var noConnectionView: NoConnectionView? = null

    /**
     * Set by onRefresh and cleared by showSeasons. While it is true, onChipSelected only records
     * the chip id, because showSeasons loads the first season itself once the chips are rebuilt.
     */
    private var isRefreshing = false

    /**
     * Holds -1 until showSeasons or a chip selection sets it. onReloadEpisodes reloads whichever
     * season id it holds.
     */
    private var currentChipId = -1

    /**
     * Holds the same episodes as the adapter across pages and is handed whole to the in-app
     * player, so every adapter clear here is paired with a clear of this list.
     */
    private val arrayList: ArrayList<File1> = ArrayList()

    /**
     * Only results that carry this request code are read back for a watch position.
     */
    private val playerRequestCode = 999

    var data: Data? = null

    /**
     * Holds the episode tapped last. The presenter callbacks carry only a URL, so this field tells
     * them which episode to act on; before the first tap they do nothing.
     */
    private var file: File1? = null

    /**
     * Stays -1 only when the intent has no extras, since Bundle.getInt returns 0 for a missing
     * key. At -1, initViews skips loading and saveWatchPosition skips saving.
     */
    var movieId: Int = -1

    var movieTitle: String? = null

    @Inject
    lateinit var downloadTracker: DownloadTracker

    @Inject
    lateinit var presenter: MediaPresenter

    @Inject
    lateinit var videoCache: VideoCacheManager

    lateinit var adapter: SeasonAdapter

    private val onBackClickListener = View.OnClickListener {
        onBackPressed()
    }

    /**
     * Flips the presenter's order first, then picks the icon from the new state. Nothing here
     * reloads the list.
     */
    private val onSortClickListener = View.OnClickListener {
        presenter.toggleSortOrder()
        if (presenter.isAscending()) {
            sortButton.setImageResource(R.drawable.ic_sort_asc)
        } else {
            sortButton.setImageResource(R.drawable.ic_sort_desc)
        }
    }

    override fun onVisible() {
        replaceFragment(SignInFragment.newInstance(false), true, false, "SignInFragment")
    }

    override fun onHidden() {
        presenter.clearDisposables()
    }

    override fun onRetryClick() {
        onRefresh()
    }

    override fun onScrollStart() {}

    override fun onEmptyResult() {}

    /**
     * Reads the series card, id and title from the launch extras, then starts loading the season
     * list. The chips auto-select their first entry, and pagination lets the presenter keep
     * appending pages through showFilesList.
     */
    override fun initViews() {
        intent.extras?.let{
            data = it.getSerializable("movieData") as Data?
            movieId = it.getInt("movieId")
            movieTitle = it.getString("movieTitle")
            setCurrentSelectedMediaModuleId(it.getInt("MODULE_ID_SUBSCRIPTIONS"))
        }

        if(movieId != -1) presenter.loadSeasonModule(movieId)

        noConnectionView = NoConnectionView(this)
        noConnectionView?.setConnectionListener(this)
        chipsTagView.setChipsTagListener(this)
        chipsTagView.setSelectable(true)
        chipsTagView.setAutoFirstActive(true)
        backLayout.setOnClickListener(onBackClickListener)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SeasonAdapter()
        recyclerView.adapter = adapter
        adapter.setItemClickListener(this)
        swipeRefreshLayout.setOnRefreshListener(this)
        sortButton.setOnClickListener(onSortClickListener)
        recyclerView.setPaginationEnable(true)
        recyclerView.scrollListener = this
    }

    override fun showLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar?.visibility = View.GONE
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * For seasons with ids 12 and 15, this builds two chips, requests episodes for 12 and sets
     * currentChipId to 12. An empty list builds no chips and requests nothing.
     */
    override fun showSeasons(dataModuleList: List<DataModule>) {
        chipsTagView.setChipList(dataModuleList)
        isRefreshing = false
        if (dataModuleList.isNotEmpty()) {
            presenter.loadSeasonData(movieId, dataModuleList[0].id)
            currentChipId = dataModuleList[0].id
        }
    }

    override fun onReloadEpisodes() {
        presenter.loadSeasonData(movieId, currentChipId)
    }

    /**
     * Appends rather than replaces, because each page arrives separately. Callers clear both lists
     * before a new season or a refresh.
     */
    override fun showFilesList(files: ArrayList<File1>) {
        if (files.isNotEmpty()) {
            arrayList.addAll(files)
            adapter.addItems(files)
        }
    }

    override fun showNoConnection() {
        // The parent check keeps the view from being added twice, which addView would reject for a
        // child that already has a parent.
        noConnectionView?.let { if (it.parent == null) base_container.addView(it) }
    }

    override fun clearEpisodes() {
        chipsTagView.clearChips()
        adapter.clearItems()
        arrayList.clear()
    }

    override fun showMessage(message: String) {

    }

    /**
     * Only the flag decides the outcome: a rejected request shows RejectedDownloadDialog, and
     * otherwise nothing is shown.
     */
    override fun showDownloadRejected(message: String, rejected: Boolean) {
        if(rejected)
            RejectedDownloadDialog(this).show()
    }

    /**
     * Writes the URL into the tapped episode and records it in MovieCache. It then starts the
     * download under the title plus the episode number and stores the series card with the file in
     * the video cache as a serial. Nothing happens if no episode was tapped or the URL is null.
     */
    override fun startDownload(downloadUrl: String?, id: Int) {
        file?.let { mFile ->
            downloadUrl?.let {
                mFile.url = it
                MovieCache.getInstance().saveFile(mFile, movieTitle, it)
                downloadTracker.startDownload(
                    supportFragmentManager,
                    Uri.parse(it),
                    mFile,
                    "${movieTitle} серия-${mFile.serialEpisode}"
                )
                videoCache.saveVideo(VideoCacheEntity().apply {
                    video = data!!
                    file = mFile
                    isSerial = true
                    videoId = mFile.id
                })
                utils.showToast(getString(R.string.download_started))
            }
        }
    }

    /**
     * A non-zero saved position opens a dialog: the save button starts from 0, and the cancel
     * button resumes. The position arrives in seconds and is multiplied by 1000, so 90 becomes
     * 90000. A playerType of 0 picks the in-app player, and any other value picks the external
     * one.
     */
    override fun playEpisode(playUrl: String, videoQuality: String, lastPlayPosition: Long) {
        file?.let { mFile ->
            if (lastPlayPosition != 0L) {
                val timeDialog = CustomDialog(this)
                timeDialog.setTitleText(getString(R.string.player_continue_watch_title))
                timeDialog.setSaveButton(
                    getString(R.string.player_continue_watch_begin),
                    fun() {
                        if (preferencesUtil.playerType == 0) playWithInternalPlayer(
                            mFile,
                            playUrl,
                            0
                        )
                        else
                            playWithExternalPlayer(mFile, playUrl, 0)
                        timeDialog.dismiss()
                    }
                )
                timeDialog.setCancelButton(
                    getString(R.string.player_continue_watch), fun() {
                        if (preferencesUtil.playerType == 0) playWithInternalPlayer(
                            mFile,
                            playUrl,
                            lastPlayPosition.toInt() * 1000
                        )
                        else
                            playWithExternalPlayer(mFile, playUrl, lastPlayPosition * 1000)
                        timeDialog.dismiss()
                    }
                )
                timeDialog.display()
            } else {
                if (preferencesUtil.playerType == 0) playWithInternalPlayer(mFile,playUrl,0)
                else playWithExternalPlayer(mFile, playUrl, 0)
            }
        }
    }

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun onItemClick(item: Any, view: View) {
        if (item is File1) {
            // Stored before the request so startDownload and playEpisode act on the clicked
            // episode.
            file = item
            // The btnMore view asks for a download link; a tap anywhere else on the item asks to
            // play the episode as "hls".
            if (view.id == R.id.btnMore) {
                presenter.requestDownloadLink(item.id)
            } else {
                presenter.requestPlayVideo(item.id, "hls")
            }
        }
    }

    /**
     * Clears the episodes and reloads from the first page. The no-connection view is removed
     * through a posted task rather than at once.
     */
    override fun onRefresh() {
        hideLoading()
        scheduleRemoveNoConnectionView()
        adapter.clearItems()
        arrayList.clear()
        presenter.reloadFirstPage()
        isRefreshing = true
    }

    /**
     * Each season change resets paging and empties both lists before loading, so pages from the
     * previous season never mix into the new one.
     */
    override fun onChipSelected(chip: Chip?, id: Int, checked: Boolean) {
        presenter.resetPageNumber()
        adapter.clearItems()
        arrayList.clear()
        if (!isRefreshing) presenter.loadSeasonData(movieId, id)
        currentChipId = id
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an external-player result with data and a tapped episode is saved. A missing
        // position defaults to 0, which saves nothing because it is under 10 seconds.
        if (requestCode == playerRequestCode && data != null && file != null)
            saveWatchPosition(movieId, file!!.id, data.getIntExtra("position", 0))
    }

    override fun onRetry() {
        // Retrying starts over from the season list, not the current season's episodes.
        presenter.loadSeasonModule(movieId)
    }

    // Position comes back from the external player in milliseconds; history is saved after 10 seconds of watching
    private fun saveWatchPosition(movieId: Int, videoId: Int, position: Int) {
        // For a position of 1,200,000 the value of sec is 1200. With a fileDuration of 1260 the
        // percent is about 95.2, so history is saved with the last argument 1. At sec 600 the
        // percent is about 47.6, so the argument is 0.
        if (preferencesUtil.isAuthorized && movieId != -1) {
            val sec = position / 1000
            val percent = (sec.toFloat() / file!!.fileDuration * 100)
            if (percent < 95.0f) {
                if(sec >= 10)
                presenter.saveHistory(movieId, videoId, sec, 0)
            } else {
                if(sec >= 10)
                presenter.saveHistory(movieId, videoId, sec, 1)
            }
        }
    }

    private fun playWithInternalPlayer(file: File1, playUrl: String, lastPosition: Int) {
        // Plays locally only while the cast status is UNAUTHORISED or STOP; any other status hands
        // over to playWithCast.
        when(CastMobileConstanta.castStatus) {
            CastStatus.UNAUTHORISED, CastStatus.STOP -> {
                val bundle = Bundle().apply {
                    putBoolean(PrefKeys.getIsOfflineKey(), false)
                    putBoolean(PrefKeys.getSaveHistoryKey(), true)
                    putBoolean(PrefKeys.getIsSerialKey(), true)
                    putString(PrefKeys.getMovieUrlKey(), playUrl)
                    // The title is the episode followed by the title, or the episode and a
                    // trailing space when serialTitle is null.
                    putString(
                        PrefKeys.getTitleKey(),
                        if (file.serialTitle != null) "${file.serialEpisode} ${file.serialTitle}"
                        else "${file.serialEpisode} "
                    )
                    // Cast state is filled in for local playback too, so a later playWithCast for
                    // the same file only opens the controls until a device connects anew.
                    CastMobileConstanta.apply {
                        movieId = file.id
                        movieTitle = "${file.serialTitle} ${file.serialEpisode}"
                        posterImageUrl = "${file.poster}"
                        videoCurrentPosition = lastPosition.toDouble()
                    }
                    // Inside this Bundle block, movieId resolves to the activity's series id,
                    // which is stored apart from the episode's own id under the id key.
                    putInt("movieId", movieId)
                    putInt(PrefKeys.getIdKey(), file.id)
                    putInt(PrefKeys.getTotalSeasonKey(), arrayList.size)
                    // Passes the episode's serialOrder as its position in the season, and the size
                    // of the loaded list as the season total.
                    putInt(PrefKeys.getCurrentPositionKey(), file.serialOrder.toInt())
                    putParcelable(PrefKeys.getCurrentFileKey(), file)
                    putLong(PrefKeys.getPlaybackPositionKey(), lastPosition.toLong())
                    putParcelable(PrefKeys.getMovieFileKey(), file)
                    putParcelableArrayList(PrefKeys.getDataKey(), arrayList)
                }
                val intent = Intent(this@MovieSeasonActivity, PlayerActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            else -> playWithCast(file, playUrl, lastPosition.toLong())
        }

    }

    /**
     * Sends the HLS URL and its MIME type to the player package and activity that the preferences
     * helpers name. It asks for a result so onActivityResult can read the position back. If no
     * such activity exists, it opens a store page for a player app instead.
     */
    private fun playWithExternalPlayer(file: File1, playUrl: String, lastPosition: Long) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(playUrl), "application/x-mpegURL")
            intent.setPackage(getPlayerPackage(this))
            intent.putExtra("title", "${file.serialEpisode} ${file.serialTitle}")
            intent.putExtra("position", lastPosition)
            intent.putExtra("return_result", true)
            intent.setClassName(getPlayerPackage(this), getPlayerActivityName(this))
            startActivityForResult(intent, playerRequestCode)
        } catch (ex: ActivityNotFoundException) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")).apply {
                startActivity(this)
            }
        }
    }

    /**
     * If the cast state already refers to this episode, only the expanded controls are opened and
     * the running session is left alone. Otherwise it records the new episode, has CastClient open
     * it at lastPosition and then opens the controls.
     */
    private fun playWithCast(file: File1, playUrl: String, lastPosition: Long) {
        CastMobileConstanta.apply {
            if (movieId == file.id) {
                startActivity(
                    Intent(
                        this@MovieSeasonActivity,
                        ExpandedControlsActivity::class.java
                    )
                )
            } else {
                CastMobileConstanta.apply {
                    movieId = file.id
                    movieTitle = "${file.serialTitle} ${file.serialEpisode}"
                    posterImageUrl = "${file.poster}"
                    videoCurrentPosition = lastPosition.toDouble()
                }
                CastClient.openMovie(
                    file.id,
                    playUrl,
                    lastPosition
                )
                startActivity(
                    Intent(
                        this@MovieSeasonActivity,
                        ExpandedControlsActivity::class.java
                    )
                )
            }
        }
    }

    private fun removeNoConnectionView() {
        // Removes the view only when a view with that id is present in base_container.
        if (base_container.findViewById<View>(R.id.noConnectionView) != null && noConnectionView != null)
            base_container.removeView(noConnectionView)
    }

    private fun scheduleRemoveNoConnectionView() {
        // Handler() without arguments binds to the current thread's looper, so the removal runs
        // after the current event has finished.
        Handler().post { removeNoConnectionView() }
    }
}
