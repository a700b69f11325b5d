/*
 * Shows downloaded videos and a panel for the tracker's current download. The presenter's
 * loadCache result arrives in onDownloadsLoaded, which refills the adapter or posts an empty view.
 * Tapping a row's action button confirms and deletes the item; tapping elsewhere starts
 * PlayerActivity in offline mode. A one-second Rx poll refreshes the panel and row progress from
 * initViews until onDestroy, and the toggle button pauses or resumes all downloads through
 * DownloadService.
 */
package app.downloads

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cache.mvp.CachePresenter
import app.cache.mvp.CacheView
import app.download.DownloadTracker
import app.offline.list.OfflineMovieAdapter
import app.prefs.PrefKeys
import io.reactivex.rxjava3.schedulers.Schedulers
import app.ui.widgets.CustomDialog
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.material.progressindicator.LinearProgressIndicator
import dao.VideoCacheEntity
import fragment.BaseScreenFragment
import uz.turontelecom.garratix.R.id as ViewIds
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.cast.CastMobileConstanta
import uz.turontelecom.garratix.core.client.models.EmptyData
import uz.turontelecom.garratix.core.base.PlayerDownloadService as GarratixDownloadService
import uz.turontelecom.garratix.core.utils.partViews.EmptyView
import uz.turontelecom.garratix.core.utils.views.CustomSwipeLayout
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.player.video.PlayerActivity

/**
 * presenterImpl and downloadTracker must be injected before initViews, because it uses both right
 * away.
 */
open class DownloadedFragment : BaseScreenFragment(R.layout.fragment_downloaded), CacheView,
    SwipeRefreshLayout.OnRefreshListener, OfflineMovieAdapter.OnItemClickListener {
    /**
     * Built once in initViews and added to parentContainer only when the loaded list is empty.
     */
    private var emptyView: EmptyView? = null
    /**
     * Holds the one-second poll. It lives until onDestroy, not until the view is destroyed.
     */
    private var pollDisposable: Disposable? = null
    @Inject
    lateinit var presenterImpl: CachePresenter

    val adapter = OfflineMovieAdapter()

    @Inject
    lateinit var downloadTracker: DownloadTracker

    /**
     * The adapter is cleared first so that a reload does not duplicate rows. The else belongs to
     * the size check, so a null list only leaves the adapter cleared.
     */
    override fun onDownloadsLoaded(list: ArrayList<VideoCacheEntity>?) {
        refreshList()
        if (list != null) if (list.size == 0) {
            postEmptyViewUpdate()
        } else {
            adapter.addItems(list)
        }

    }

    /**
     * Data that is not a VideoCacheEntity is ignored.
     */
    override fun onItemClick(view: View, data: Any?) {
        if (data is VideoCacheEntity) {
            // The delete dialog opens only for the row's actionButton while the fragment is
            // attached. A tap on any other view plays the item.
            if (view.id == R.id.actionButton && presenterImpl != null && context != null) {
                val customDialog = CustomDialog(requireContext())
                customDialog.setTitleText("Удалить")
                customDialog.setMessage("Файл будет удален...")
                // The OK button deletes and then dismisses. Cancel only dismisses.
                customDialog.setSaveButton("Ок") {
                    onDeleteConfirmed(data, customDialog)
                }
                customDialog.setCancelButton(
                    "Отмена"
                ) { customDialog.dismiss() }
                customDialog.display()
            } else {
                // Setting the cast state may fail; any Throwable is swallowed so that playback
                // still starts.
                try {
                    CastMobileConstanta.movieId = data.video.id
                    CastMobileConstanta.posterImageUrl = data.video.poster
                    CastMobileConstanta.movieTitle = data.video.title
                    CastMobileConstanta.videoCurrentPosition = 0.0
                } catch (ignored: Throwable) {
                }
                // The bundle marks playback as offline with history saving off, and passes the
                // local file url together with the video id and the file id.
                val bundle = Bundle()
                bundle.putBoolean(PrefKeys.getIsOfflineKey(), true)
                bundle.putBoolean(PrefKeys.getSaveHistoryKey(), false)
                bundle.putString(PrefKeys.getMovieUrlKey(), data.file.url)
                bundle.putInt(PrefKeys.getMovieIdKey(), data.getVideoId())
                bundle.putInt(PrefKeys.getIdKey(), data.file.id)
                bundle.putString(PrefKeys.getTitleKey(), data.video.title)
                // For a serial, the title set above is replaced: episode 3 of "Name" becomes
                // "<serial string> - 3: Name".
                if (data.isSerial()) bundle.putString(
                    PrefKeys.getTitleKey(),
                    getString(R.string.serial) + " - " + data.file.serialEpisode + ": " + data.video
                        .title
                )
                val intent = Intent(context, PlayerActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Removes the cache record through the presenter and the download from the tracker, both for
     * the same video id.
     */
    private fun onDeleteConfirmed(data: VideoCacheEntity, customDialog: CustomDialog) {
        presenterImpl.deleteCache(data)
        downloadTracker.removeDownload(data.videoId)
        customDialog.dismiss()
    }

    /**
     * Both the loading indicator and the swipe spinner are shown. The safe calls make this a no-op
     * once the view is gone.
     */
    override fun showProgress() {
        val view = this.view?.findViewById<ProgressBar?>(ViewIds.download_loading_indicator)
        view?.visibility = View.VISIBLE
        val _swipeRefresh = this.view?.findViewById<CustomSwipeLayout?>(ViewIds.swipeRefreshLayout)
        _swipeRefresh?.isRefreshing = true
    }

    override fun hideProgress() {
        // Returns early when the fragment has no view or the layout lacks either widget.
        if (this.view?.findViewById<View?>(ViewIds.download_loading_indicator) == null || this.view?.findViewById<View?>(
                ViewIds.swipeRefreshLayout
            ) == null
        ) return
        val view = this.view?.findViewById<ProgressBar?>(ViewIds.download_loading_indicator)
        view?.visibility = GONE
        val _swipeRefresh = this.view?.findViewById<CustomSwipeLayout?>(ViewIds.swipeRefreshLayout)
        _swipeRefresh?.isRefreshing = false
    }

    override fun onRetry() {
    }

    /**
     * Only empties the adapter. New rows come from the next onDownloadsLoaded.
     */
    fun refreshList() {
        adapter.clearItems()
    }


    /**
     * Only the loading indicator is hidden; the swipe spinner is left as it is.
     */
    override fun hideProgressOnError(s: String?) {
        val view = this.view?.findViewById<ProgressBar?>(ViewIds.download_loading_indicator)
        view?.visibility = GONE
    }

    override fun releaseViews() {
    }

    override fun pauseWork() {
    }

    override fun stopWork() {
    }

    /**
     * Because the update is posted, the view may be gone by the time it runs, hence the null
     * check.
     */
    private fun refreshEmptyView() {
        if (view == null) return
        val parent = requireView().findViewById<ConstraintLayout>(ViewIds.parentContainer)
        val oldView = parent.findViewById<View?>(R.id.emptyView)
        // The existing empty view is removed before it is added again, since adding a View that
        // already has a parent throws.
        if (oldView != null) emptyView?.let { parent.removeView(it) }
        emptyView?.let { parent.addView(it) }
    }

    /**
     * Posted to the main looper so the layout change happens after the current callback returns.
     */
    private fun postEmptyViewUpdate() {
        Handler(Looper.getMainLooper()).post(Runnable {
            refreshEmptyView()
        })
    }

    override fun resumeWork() {
    }

    /**
     * The tracker is handed to the adapter before any rows load, and the empty view is built
     * before loadCache can report an empty list.
     */
    override fun initViews(view: View) {
        adapter.setDownloadManager(downloadTracker)
        requireView().findViewById<TextView>(ViewIds.mytv).text = getString(R.string.downloaded)
        if (presenterImpl != null) {
            presenterImpl.loadCache()
        }
        val context = requireContext()
        emptyView = EmptyView(context).apply {
            setData(
                EmptyData(
                    getString(R.string.downloaded),
                    R.drawable.empty_download,
                    getString(R.string.empty_download_header),
                    getString(R.string.empty_download_footer)
                )
            )
        }

        adapter.setOnItemClickListener(this)
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.downloadsRecycler).adapter =
            adapter
        requireView().findViewById<ResponsiveRecyclerView>(ViewIds.downloadsRecycler).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<CustomSwipeLayout>(ViewIds.swipeRefreshLayout)
            .setOnRefreshListener(this)

        // Показ текущей задачи и запуск/пауза
        updateDownloadInfo()
        // Any earlier poll is disposed so that view re-creation does not stack several timers.
        pollDisposable?.dispose()
        // Ticks every 1000 ms on the single scheduler and handles each tick on the main thread.
        // The "progress" payload lets rows rebind only their progress.
        pollDisposable = Observable.interval(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // After onDestroyView the poll keeps running, and requireView throws
                // IllegalStateException. The catch absorbs this until onDestroy disposes the poll.
                try {
                    updateDownloadInfo()
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, "progress")
                } catch (_: Exception) {
                }
            }

        requireView().findViewById<AppCompatImageButton>(ViewIds.btnToggle)
            .setOnClickListener { v -> onToggleClick(v) }
        requireView().findViewById<ImageButton>(ViewIds.btnDownloadInfo)
            .setOnClickListener { v -> onDownloadRowClick(v) }
    }

    private fun onToggleClick(v: View) {
        toggleDownload()
    }

    /**
     * Matches a row by building the request id from its video id: videoId 42 matches
     * "GARRATIX_42". No match means no action.
     */
    private fun onDownloadRowClick(v: View?) {
        val task = downloadTracker.nextDownload
        val item = adapter.items.firstOrNull {
            "GARRATIX_${it.videoId}" == task!!.request.id
        }
        // v is the info button, whose id is not the row's actionButton (delete), so this always takes the
        // playback path.
        item?.let { onItemClick(v!!, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The poll is disposed here rather than in onDestroyView.
     */
    override fun onDestroy() {
        pollDisposable?.dispose()
        pollDisposable = null
        super.onDestroy()
    }

    override fun onRefresh() {
        refreshList()
        if (presenterImpl != null) {
            presenterImpl.loadCache()
        }
    }

    /**
     * The panel shows the tracker's next download and is hidden when there is none.
     */
    private fun updateDownloadInfo() {
        val ci = downloadTracker.getNextDownload()
        if (ci != null) {
            val container = this.view?.findViewById<ConstraintLayout?>(ViewIds.layoutProfile)
            container?.visibility =  VISIBLE

            val title = requireView().findViewById<TextView>(ViewIds.txtMyCardNumber)
            // The title is the request's custom data, decoded as UTF-8.
            title.text = String(ci.request.data, Charsets.UTF_8)

            val progress = requireView().findViewById<LinearProgressIndicator>(ViewIds.linearProgress)
            // The float percent is truncated, so 57.9 shows as 57%.
            progress.progress = abs(ci.percentDownloaded.toInt())
            val progressText =  requireView().findViewById<TextView>(ViewIds.textPercent)
            progressText.text = progress.progress.toString() + "%"
            val sizeText =  requireView().findViewById<TextView>(ViewIds.txtName)
            // Integer division by 1048576 gives whole MiB: 3,500,000 bytes shows "3 MB".
            sizeText.text = (ci.bytesDownloaded / 1048576).toString() + " MB"

            val btn =  requireView().findViewById<AppCompatImageButton>(ViewIds.btnToggle)
            // State 2 shows the pause icon; every other state shows play.
            if (ci.state == 2) {
                btn.setImageResource(R.drawable.ic_black_pause_24)
            } else {
                btn.setImageResource(R.drawable.ic_black_play_download)
            }
        } else {
           val layoutProfile = this.view?.findViewById<ConstraintLayout?>(ViewIds.layoutProfile)
           layoutProfile?.visibility = GONE
        }
    }

    private fun toggleDownload() {
        val ci = downloadTracker.getNextDownload()
        if (ci != null) {
            if (ci.state == 2) {
                // Chosen by the same ci.state == 2 check that sets the pause icon.
                DownloadService.sendPauseDownloads(
                    requireContext(),
                    GarratixDownloadService::class.java, true
                )
            } else {
                // The foreground flag is true for both commands, so the download service is
                // started in the foreground if it is not already running.
                DownloadService.sendResumeDownloads(
                    requireContext(),
                    GarratixDownloadService::class.java, true
                )
            }

        }
        // Refreshes the panel at once instead of waiting for the next tick. The state may not have
        // changed yet, and the poll corrects the panel later.
        updateDownloadInfo()
    }
}
