/*
 * Base screen that sets up its layout, status bar, cast server address and fragment helpers, and
 * turns status-code broadcasts addressed to this instance into dialogs. onCreate registers a local
 * broadcast receiver, reads the server address from preferencesUtil, builds one shared
 * CustomDialog and only then calls initViews. Each broadcast goes through showError, which puts
 * the message on the shared dialog and picks a title and button by code. addFragment and
 * replaceFragment both store their transaction in the fragmentTransaction field before committing
 * it.
 */
package uz.turontelecom.garratix.ui.base.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import broadcast.BroadcastHelper
import app.player2.openPlayStore
import app.prefs.AppPreferences
import app.prefs.LocaleHelper
import dagger.android.support.DaggerAppCompatActivity
import app.ui2.HashUtil
import app.ui2.setStatusBarColor
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.cast.CastMobileConstanta
import uz.turontelecom.garratix.ui.main.fragments.profile.subscription.SubscriptionActivity
import uz.turontelecom.garratix.ui.splash.SplashActivity
import app.ui.widgets.CustomDialog

/**
 * layoutRes is inflated by setContentView in onCreate, before initViews runs.
 */
abstract class BaseActivity(@LayoutRes private var layoutRes:Int) : DaggerAppCompatActivity() {
    /**
     * True from onStart until onStop; handleUnauthorized only touches the UI while it is true.
     */
    private var started = false

    private val requestCode: Int = 100

    private var fragmentTransaction: FragmentTransaction? = null

    private var fragmentManager:FragmentManager? = null

    /**
     * One dialog is reused by every error branch except the subscription one, so each branch sets
     * its button before display().
     */
    private var dialog: CustomDialog? = null
    /**
     * Set to true by showSubscriptionRequired and otherwise changed only through setDialogShown;
     * read through isDialogShown.
     */
    private var dialogShown = false

    protected lateinit var preferencesUtil: AppPreferences

    protected lateinit var utils: HashUtil

    private val logTag = "TTTBaseActivity"

    /**
     * Overwritten by the next addFragment or replaceFragment call, which each begin a fresh
     * transaction.
     */
    protected fun setFragmentTransaction(fragmentTransaction: FragmentTransaction?) {
        this.fragmentTransaction = fragmentTransaction
    }

    abstract fun initViews()
    abstract fun releaseResources()
    abstract fun onVisible()
    abstract fun onHidden()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)

        setStatusBarColor(Color.rgb(22, 21, 25), false)

        // The action is BroadcastHelper.action with this instance's hashCode() appended, so
        // broadcasts built for another activity's hash never reach this receiver; it is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(messageReceiver, IntentFilter(BroadcastHelper.action + hashCode()))
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        fragmentManager = getSupportFragmentManager()
        dialog = CustomDialog(this)

        // preferencesUtil must be set before this line runs, or Kotlin throws
        // UninitializedPropertyAccessException.
        val ip: String = preferencesUtil.serversIp
        CastMobileConstanta.ip = app.network.ApiConfig.castIp(ip)
        // Called last so subclasses already have the content view, fragment manager and dialog.
        initViews()
    }

    override fun onDestroy() {
        // The receiver is removed before releaseResources, so no error dialog can start while
        // subclass resources are being freed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        releaseResources()
        super.onDestroy()
    }

    override fun onRestart() {
        // A restart from the stopped state notifies twice, once here and once in onStart.
        BroadcastHelper.notifyActivity(hashCode())
        super.onRestart()
    }

    override fun onStart() {
        super.onStart()
        BroadcastHelper.notifyActivity(hashCode())
        started = true
    }

    override fun onStop() {
        super.onStop()
        // onHidden runs on every stop; started drops to false afterwards, so a 401 arriving while
        // stopped only clears the token.
        onHidden()
        started = false
    }

    /**
     * -1 until a subclass sets it; openSubscription forwards the value as-is.
     */
    private var currentSelectedMediaModuleId = -1
    fun getCurrentSelectedMediaModuleId(): Int {
        return currentSelectedMediaModuleId
    }

    fun setCurrentSelectedMediaModuleId(value: Int) {
        currentSelectedMediaModuleId = value
    }

    // Receives error broadcasts addressed to this activity instance
    private val messageReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // With no extras, message is null and the fallback text is used, and code is 0,
                // which falls into the else branch of showError.
                val message: String?  =
                    intent.getStringExtra("message")
                val code:Int = intent.getIntExtra("code", 0)
                showError(message, code)
            }
        }

    protected fun getHostFragmentManager() = fragmentManager

    private fun showMoreAttemptsError(code: Int) {
        dialog?.setTitleText(this.getString(R.string.more_attempts))

        dialog?.setSaveButton(
            this.getString(R.string.ok)
        ) { dismissAttemptsDialog(this) }
        dialog?.display()
    }

    private fun showTimeOutError(code: Int) {
        dialog?.setTitleText(this.getString(R.string.time_out_error))
        dialog?.setSaveButton(
            this.getString(R.string.ok)
        ) { dismissTimeOutDialog(this) }
        dialog?.display()
    }

    private fun showUnknownError(code: Int) {
        dialog?.setTitleText(this.getString(R.string.unknown_error))
        dialog?.setSaveButton(
            this.getString(R.string.ok)
        ) { dismissUnknownDialog(this) }
        dialog?.display()
    }

    private fun showBadRequestError(code: Int) {
        dialog?.setSaveButton(
            this.getString(R.string.ok)
        ) { dismissBadRequestDialog(this) }
        dialog?.display()
    }

    /**
     * The message is set before the code is checked, so every branch using the shared dialog shows
     * it. For example, code 524 adds the timeout title, and code 0 shows the message with only an
     * OK button.
     */
    private fun showError(message: String?, code: Int?) {
        if (message != null) {
            dialog?.setMessage(message)
        } else {
            dialog?.setMessage(this.getString(R.string.failed_try_later))
        }
        // HTTP status codes
        when (code) {
            // A 401 never displays the dialog; handleUnauthorized only dismisses it.
            401 -> handleUnauthorized(code)
            400 -> showBadRequestError(code)
            // Both 406 and 402 pass the raw message, which may be null, because the fallback text
            // was only put on the shared dialog.
            406,
            402 -> showSubscriptionRequired(message)
            429 -> showMoreAttemptsError(code)
            409 -> showGoOverError()
            500 -> showServerError(code)
            408,
            522,
            524 -> showTimeOutError(code)
            520 -> showUnknownError(code)
            else -> {
                dialog?.setSaveButton(
                    this.getString(R.string.ok)
                ) { dismissErrorDialog(this) }
                dialog?.display()
            }
        }
    }

    private fun showServerError(code: Int) {
        dialog?.setTitleText(this.getString(R.string.server_error))
        dialog?.setSaveButton(
            this.getString(R.string.ok)
        ) { dismissServerErrorDialog(this) }
        dialog?.display()
    }

    /**
     * Open for subclasses. Each call builds its own dialog, so it never disturbs the shared one;
     * its Russian button labels are fixed strings, not resources.
     */
    open fun showSubscriptionRequired(message: String?) {
        dialogShown = true
        val subscriptionDialog = CustomDialog(this)
        subscriptionDialog.setMessage(message)

        subscriptionDialog.setSaveButton("Перейти в подписки") {
            openSubscription(this, subscriptionDialog)
        }

        subscriptionDialog.setCancelButton("Отмена"){
            dismissDialog(subscriptionDialog)
        }
        subscriptionDialog.display()
        subscriptionDialog.show()
    }

    /**
     * setCancelable(false) leaves the go-over button, which opens the store page, as the only way
     * out.
     */
    private fun showGoOverError() {
        dialog?.setCancelable(false)
        dialog?.setSaveButton(
            this.getString(R.string.go_over)
        ) { confirmGoOver(this) }
        dialog?.display()
    }

    /**
     * The session token is cleared even when the activity is stopped; onVisible and the dismiss
     * happen only while started.
     */
    fun handleUnauthorized(code: Int) {
        preferencesUtil.setSessionToken(null)
        if (started) {
            onVisible()
            dialog?.dismiss()
        }
    }

    fun setDialogShown(dialogShown: Boolean) {
        this.dialogShown = dialogShown
    }

    val isDialogShown get() = this.dialogShown

    open fun onSessionExpired() {
        navigateToSplash()
    }

    private fun navigateToSplash() {
        val mainIntent = Intent(this, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the current task's activities, so the splash
        // screen becomes the root.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(mainIntent)
    }

    /**
     * isComplex selects fullScreenContainer only when addToBackStack is true; without a back stack
     * the fragment always goes into R.id.container. The back-stack entry is named by
     * fragment.toString().
     */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean, isComplex: Boolean) {
        fragmentManager?.let {
            fragmentTransaction = it.beginTransaction()
            fragmentTransaction!!.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)

            val fragmentId = if (isComplex) R.id.fullScreenContainer else R.id.container
            if (addToBackStack) {
                fragmentTransaction?.let {
                    val add = it.add(fragmentId, fragment)
                    add?.addToBackStack(fragment.toString())
                }
            } else {
                fragmentTransaction?.add(R.id.container, fragment)
            }
            // commit throws IllegalStateException once state has been saved; the exception is
            // dropped, so the fragment is then not added.
            try {
                fragmentTransaction!!.commit()
            } catch (ignored: Exception) {
            }
        }
    }


    fun replaceFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        isComplex: Boolean,
        tag: String
    ) {
        // If a fragment with this tag already exists, the call does nothing. The tag also names
        // the back-stack entry.
        fragmentManager?.let { fragmentManager ->
            if (fragmentManager.findFragmentByTag(tag) == null) {
                // Start a new FragmentTransaction

                fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction!!.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                val fragmentId = if (isComplex) R.id.fullScreenContainer else R.id.container


                if (addToBackStack) {
                    fragmentTransaction?.let {
                        val transaction = it.replace(
                            fragmentId,
                            fragment,
                            tag
                        )
                        transaction?.addToBackStack(tag)
                    }
                } else {
                    fragmentTransaction?.replace(
                        R.id.container,
                        fragment,
                        tag
                    )
                }
                // finish the FragmentTransaction
                try {
                    // A commit failure is swallowed here too, leaving the current fragment in
                    // place.
                    fragmentTransaction!!.commit()
                } catch (ignored: Exception) {
                }
            }
        }
    }


    override fun attachBaseContext(context: Context?) {
        // Wraps the incoming context in the stored locale before any resources load; a null
        // context throws at the !! operator.
        super.attachBaseContext(LocaleHelper.applyLocale(context!!))
    }

    /**
     * The helpers take the activity explicitly and reach its private dialog field from the
     * companion object.
     */
    companion object {
        private fun dismissAttemptsDialog(activity: BaseActivity) {
            activity.dialog?.dismiss()
        }

        private fun dismissTimeOutDialog(activity: BaseActivity) {
            activity.dialog?.dismiss()
        }

        private fun dismissUnknownDialog(activity: BaseActivity) {
            activity.dialog?.dismiss()
        }

        private fun confirmGoOver(activity: BaseActivity) {
            openPlayStore(activity)
        }

        private fun dismissBadRequestDialog(activity: BaseActivity) {
            activity.dialog?.dismiss()
        }

        private fun dismissErrorDialog(activity: BaseActivity) {
            activity.dialog?.dismiss()
        }

        private fun dismissServerErrorDialog(activity: BaseActivity) {
            activity.dialog?.dismiss()
        }

        /**
         * Passes the current module id, which is -1 if none was set, then closes the subscription
         * dialog after starting the screen.
         */
        private fun openSubscription(activity: BaseActivity, dialog: CustomDialog) {
            val intent = Intent(activity, SubscriptionActivity::class.java)
            intent.putExtra(
                "MODULE_ID_SUBSCRIPTIONS",
                activity.getCurrentSelectedMediaModuleId()
            )
            activity.startActivity(intent)
            dialog.dismiss()
        }

        private fun dismissDialog(dialog: CustomDialog) {
            dialog.dismiss()
        }
    }
}
