/*
 * Start screen that has the presenter check whether the app version is current, then opens
 * MainActivity or offers an update. Choosing the update queues an APK download with
 * DownloadManager. A broadcast receiver registered in initViews waits for that download and opens
 * the file with the package installer. startDownload and the receiver share downloadId and
 * downloadManager. A no-connection view is added on demand and removed through a posted
 * main-thread task when the user retries. releaseResources stops the presenter and unregisters the
 * receiver.
 */
package uz.turontelecom.garratix.ui.start

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.downloads.DownloadedFragment
import app.prefs2.VersionPreferences
import app.start.StartPresenter
import app.start.StartView
import uz.turontelecom.garratix.R.id as ViewIds
import app.ui.widgets.CustomDialog
import dao.VideoCacheManager
import javax.inject.Inject
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.utils.views.NoConnectionViewStart
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.garratix.ui.main.MainActivity

class StartActivity : BaseActivity(R.layout.activity_start), StartView, NoConnectionViewStart.NoConnectionStartListener {

    /**
     * Nullable, and every use goes through ?., so calls do nothing while it is null.
     */
    @Inject @JvmField var presenter: StartPresenter? = null
    @Inject lateinit var startPresenterImpl: VideoCacheManager

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var noConnectionView: NoConnectionViewStart? = null
    /**
     * Holds 0 until startDownload stores the id that enqueue returns; the receiver compares each
     * completion against it.
     */
    private var downloadId: Long = 0
    private var downloadManager: DownloadManager? = null

    /**
     * onActivityResult reruns initViews when a result arrives with this code.
     */
    private val requestCode2: Int = 111

    // Opens the downloaded APK once its download has completed
    private var downloadReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Download-complete broadcasts go to every registered receiver, so the id check skips
            // completions of other downloads; a missing extra gives -1.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadId == id) {
                try {
                    val viewApk = Intent(Intent.ACTION_VIEW)
                    // The package-archive MIME type routes the file to the system installer. The
                    // URI flags let the installer read the content URI, and NEW_TASK is needed
                    // because the start goes through the receiver's context. Any exception is
                    // swallowed and the activity stays open.
                    viewApk.setDataAndType(downloadManager?.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive")
                    viewApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    viewApk.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(viewApk)
                    finish()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onVisible() {}

    // Looks a view up by id once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        // Ids that findViewById cannot resolve are not cached and are looked up again on each
        // call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun initViews() {
        // The view is created here but attached only by showNoConnection.
        noConnectionView = NoConnectionViewStart(this).apply {
            setConnectionListener(this@StartActivity)
        }
        presenter?.refresh()
        val receiverFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        registerReceiver(downloadReceiver, receiverFilter)
    }

    override fun onAuthResult(isActual: Boolean) {
        // The result is stored in the VersionPreferences singleton before either branch runs.
        VersionPreferences.getInstance().setActual(isActual)
        findCachedView(ViewIds.ROOT2)?.visibility = View.VISIBLE
        if (isActual) {
            startActivity(
                Intent(this@StartActivity, MainActivity::class.java)
            )
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        } else {
            showUpdateDialog()
        }
    }

    override fun showError(error: String) {
        findCachedView(ViewIds.ROOT2)!!.visibility = View.GONE
    }

    override fun showNoConnection() {
        noConnectionView?.let {
            // The parent check keeps the view from being added twice; addView throws
            // IllegalStateException for a view that already has a parent.
            if (it.parent == null) (findCachedView(ViewIds.ROOT) as ConstraintLayout).addView(it)
        }
    }

    override fun onRetryClick() {
        // The removal is posted, so it runs on a later main-loop pass, after refresh has already
        // been called.
        postRemoveNoConnection()
        presenter?.refresh()
    }

    override fun onDownloadClick() {
        replaceFragment(DownloadedFragment(), true, false, "DownloadFragment")
    }

    override fun releaseResources() {
        presenter?.stopLoading()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch absorbs that on repeated release.
        try {
            unregisterReceiver(downloadReceiver)
            downloadReceiver = null
        } catch (ignored: Exception) {
        }
    }

    override fun onHidden() {
        presenter?.onDetach()
    }

    private fun postRemoveNoConnection() {
        Handler(Looper.getMainLooper()).post {
            removeNoConnectionView(this)
        }
    }

    private fun showUpdateDialog() {
        val dialog = CustomDialog(this)
        // The dialog cannot be dismissed without a choice. No thanks closes the activity. Update
        // queues the download and leaves the activity open so the receiver can react.
        dialog.setCancelable(false)
        dialog.setTitleText(getString(R.string.update_new_version))
            .setMessage(getString(R.string.we_are_updated_new_cinera))
            .setCancelButton(getString(R.string.no_thanks)) { dialog.cancel(); finish() }
            .setSaveButton(getString(R.string.update)) {
               startDownload()
                dialog.cancel()
            }
            .display()
        dialog.show()
    }

    private fun startDownload() {
        // The request allows Wi-Fi and mobile networks, including metered ones, and its
        // notification remains after completion.
        val request = DownloadManager.Request(Uri.parse("https://files.app.example/compile/android-tv.apk"))
            .setTitle(getString(R.string.app_name))
            .setDescription(getString(R.string.update_new_version))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true)
        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The returned id is the only link between this request and the completion broadcast.
        downloadId = downloadManager!!.enqueue(request)
    }

    private fun removeNoConnectionView(activity: StartActivity) {
        // The view is removed only when ROOT has a descendant with the noConnectionViewStart id
        // and the field is not null.
        if ((activity.findCachedView(ViewIds.ROOT) as ConstraintLayout).findViewById<View?>(R.id.noConnectionViewStart) != null &&
            activity.noConnectionView != null) {
            (activity.findCachedView(ViewIds.ROOT) as ConstraintLayout).removeView(activity.noConnectionView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCode2) {
            initViews()
        }
    }
}
