/*
 * A profile screen that asks the injected AuthPresenter for the user's info in initViews and fills
 * the view when the presenter calls back through AuthScreen methods such as showUserProfile,
 * showLoading, showError and onLogoutSuccess. Buttons lead to other fragments through addFragment,
 * to activities, or to outside intents for dialing, viewing and sharing, several of them caught so
 * that a missing handler shows a dialog or toast instead. Logout takes two steps: a confirm dialog
 * calls presenterImpl.logout, and onLogoutSuccess clears the stored session, signs out of the
 * social provider named in preferencesUtil.socialType and swaps this screen for sign-in. A
 * NoConnectionView is attached to the main container on showNoConnection and detached on retry,
 * which also reloads through the presenter.
 */
package app.profile

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import app.addDevice.AddDeviceByCodeScreen
import app.auth.AuthPresenter
import app.auth.AuthScreen
import app.data.prefs.Session
import app.downloads.HistoryFragment
import app.settings.SettingsFragment
import app.ui.widgets.CustomDialog
import app.ui2.groupDigits
import password.ui.ChangePasswordFragment
import ui.auth.SignInFragment

import garratix.tv.data.tv.models.UserDto

import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult

import com.makeramen.roundedimageview.RoundedImageView

import uz.turontelecom.garratix.R.id as ViewIds

import fragment.BaseScreenFragment

import javax.inject.Inject

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.utils.views.NoConnectionView
import uz.turontelecom.core.service.firebase.DeleteFirebaseTokenService
import uz.turontelecom.garratix.ui.main.MainActivity
import uz.turontelecom.garratix.ui.main.fragments.profile.PaymentActivity
import uz.turontelecom.garratix.ui.main.fragments.profile.add_device.AddDeviceByQrCodeActivity
import uz.turontelecom.garratix.ui.main.fragments.profile.subscription.SubscriptionActivity

/**
 * Implementing AuthScreen lets the presenter push results back into this fragment; the
 * GoogleApiClient listener is met by an empty onConnectionFailed.
 */
class ProfileFragment :
    BaseScreenFragment(R.layout.screen_profile),
    AuthScreen,
    NoConnectionView.NoConnectionListener,
    com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    /**
     * Must be injected before initViews runs, since fetchUserInfo is called there;
     * ProfileReloadListener also reaches the presenter through this field.
     */
    @Inject
    lateinit var presenterImpl: AuthPresenter

    /**
     * Read once in initViews for isVpn and written in showUserProfile with the user's card.
     */
    @Inject
    lateinit var appCacheData: Session

    companion object

    /**
     * Null until initViews creates it, so a showNoConnection call before then does nothing.
     */
    private var noConnectionView: NoConnectionView? = null
    /**
     * Built in initViews and used only by the google branch of onLogoutSuccess.
     */
    private var googleSignInClient: com.google.android.gms.auth.api.signin.GoogleSignInClient? = null

    /**
     * The presenter is released before super tears the view down; callbacks such as
     * showUserProfile call requireView(), which throws once the view is gone.
     */
    override fun onDestroyView() {
        presenterImpl.onDestroy()
        super.onDestroyView()
    }

    /**
     * Forwards the stop to the presenter; pauseWork below does the same.
     */
    override fun onStop() {
        presenterImpl.onStop()
        super.onStop()
    }

    /**
     * The no-connection view is created before fetchUserInfo starts, so a showNoConnection that
     * follows from that request has a view to attach.
     */
    override fun initViews(view: View) {
        noConnectionView = NoConnectionView(requireContext())
        noConnectionView!!.setConnectionListener(this)
        presenterImpl.fetchUserInfo()
        // This button is shown only to users whose VPN flag is off.
        view.findViewById<AppCompatButton>(ViewIds.btChangeDeviceType).visibility =
            if (!appCacheData.isVpn) View.VISIBLE else View.GONE
        // The client is built with the email scope here so that logout can sign the same account
        // out later.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(requireActivity(), gso)
        // Payment, subscription and balance start hidden; showUserProfile shows them again once
        // the user is known not to be VPN.
        view.findViewById<AppCompatButton>(ViewIds.btPayment)?.visibility = View.GONE
        view.findViewById<AppCompatButton>(ViewIds.btSubscription)?.visibility = View.GONE
        view.findViewById<AppCompatTextView>(ViewIds.tvBalance)?.visibility = View.GONE

        view.findViewById<AppCompatButton>(ViewIds.btDownloads)
            .setOnClickListener { onDownloadsClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btLogout).setOnClickListener { onLogoutClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btHistory).setOnClickListener { onHistoryClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btSupport).setOnClickListener { onSupportClick(it) }
        view.findViewById<ImageView>(ViewIds.ivEditInfo).setOnClickListener { onEditInfoClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btSupportPhone).setOnClickListener { onCallSupportClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btRateApp).setOnClickListener { onRateClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btShareApp).setOnClickListener { onShareClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btSupportTelegram).setOnClickListener { onTelegramClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btChangePassword).setOnClickListener { onChangePasswordClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btChangeDeviceType).setOnClickListener { onMainClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btPayment).setOnClickListener { onPaymentClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btSubscription)
            .setOnClickListener { onSubscriptionClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btAddDevice).setOnClickListener { onAddDeviceClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btSettings).setOnClickListener { onSettingsClick(it) }
        view.findViewById<AppCompatButton>(ViewIds.btPrivacyPolicy).setOnClickListener { onPrivacyClick(it) }
        // Glide's DiskCacheStrategy.ALL caches both the downloaded source and the center-cropped
        // result, and the profile drawable shows until the photo loads or if it fails.
        val photo = view.findViewById<RoundedImageView>(ViewIds.ivUserPhoto)
        Glide.with(photo).load(preferencesUtil.userPhoto).apply(
            com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).centerCrop()
                .placeholder(R.drawable.profile)
        )
            .into(photo)
    }

    /**
     * Cancel only dismisses; Yes dismisses and then starts the logout request, whose result comes
     * back through onLogoutSuccess.
     */
    private fun showLogoutDialog() {
        val dialog = CustomDialog(requireContext())
        dialog.setMessage(getString(R.string.do_you_want_to_exit))
            .setTitleText(getString(R.string.logout))
            .setCancelButton(getString(R.string.cancel)) { dialog.dismiss() }
            .setSaveButton(getString(R.string.yes)) {
                dialog.dismiss()
                presenterImpl.logout()
            }
            .display()
    }

    private fun onDownloadsClick(view: View) {
        addFragment(HistoryFragment(), true)
    }

    private fun onLogoutClick(view: View) {
        showLogoutDialog()
    }

    private fun onPaymentClick(view: View) {
        openPaymentScreen()
    }

    private fun onSubscriptionClick(view: View) {
        openSubscription()
    }

    /**
     * Called by the presenter with fetched user data; it stores balance and card state and then
     * sets the labels and the VPN-dependent buttons.
     */
    @SuppressLint("SetTextI18n")
    override fun showUserProfile(user: UserDto) {
        StringBuilder().append(UserDto::class.java.simpleName).append(' ').append(user)
        // A balance of "15000" gives 15000L; null or text that is not a whole number, such as
        // "12.5", falls back to 0L.
        val balance = user.balance?.toLongOrNull()?.toLong() ?: 0L
        preferencesUtil.userBalance = balance
        // True exactly when the user has a non-null card.
        preferencesUtil.userCardAdded = user.card != null
        appCacheData.card = user.card
        requireView().findViewById<AppCompatTextView>(ViewIds.tvUserId).text =
            getString(R.string.label_id_profile, user.garratix_id?.toString())
        val active = getString(R.string.active)
        val inactive = getString(R.string.in_active)

        // Change password is shown unless isMobile is true; a null isMobile counts as not true, so
        // the button stays visible.
        requireView().findViewById<AppCompatButton>(ViewIds.btChangePassword)
            .visibility = if (user.isMobile != true) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatTextView>(ViewIds.tvFullName).text = user.full_name
        requireView().findViewById<AppCompatTextView>(ViewIds.tvAppVersion).text =
            getString(R.string.label_app_version, "2.5.9")
        requireView().findViewById<AppCompatTextView>(ViewIds.tvBalance).text =
            getString(R.string.label_balance_profile, user.balance.toString().groupDigits())
        // Payment, subscription and balance are hidden for VPN users
        if (user.is_vpn == true) {
            view?.findViewById<AppCompatButton>(ViewIds.btPayment)?.visibility = View.GONE
            view?.findViewById<AppCompatButton>(ViewIds.btSubscription)?.visibility = View.GONE
            view?.findViewById<AppCompatTextView>(ViewIds.tvBalance)?.visibility = View.GONE
        } else {
            view?.findViewById<AppCompatButton>(ViewIds.btPayment)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatButton>(ViewIds.btSubscription)?.visibility = View.VISIBLE
            view?.findViewById<AppCompatTextView>(ViewIds.tvBalance)?.visibility = View.VISIBLE
        }
        // The hidden action button is hidden on every profile load, whatever the user data.
        view?.findViewById<AppCompatButton>(ViewIds.btHiddenAction)?.visibility = View.GONE
    }

    /**
     * Needs the host to be MainActivity; the cast throws ClassCastException under any other
     * activity.
     */
    private fun navigateToMain() {
        preferencesUtil.deviceType = "undefined"
        (activity as MainActivity).onSessionExpired()
    }

    private fun openSubscription() {
        val intent =
            Intent(requireContext(), SubscriptionActivity::class.java)
        requireActivity().startActivity(intent)
    }

    private fun openPaymentScreen() {
        PaymentActivity.start(this)
    }

    private fun openTelegram() {
        try {
            val uri = requireView().findViewById<AppCompatButton>(ViewIds.btSupportTelegram).tag
            val telegram = "tg:"
            val telegramUri = "//resolve?domain=$uri"
            val path = Uri.parse(telegram + telegramUri)
            val i = Intent(Intent.ACTION_VIEW, path)
            startActivity(i)
        } catch (e: ActivityNotFoundException) {
            val dialog = CustomDialog(requireContext())
            dialog.setTitleText("Телеграм не найдена.")
                .setMessage("Вам необходимо установить приложение Telegram.")
                .setSaveButton("Установить") {
                    // The inner catch falls back from the market: scheme to the web store link;
                    // the outer catch turns any further failure into a toast, and finally closes
                    // the dialog on every path.
                    try {
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + "org.telegram.messenger")
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + "org.telegram.messenger")
                                )
                            )
                        }
                    } catch (ex: Exception) {
                        Toast.makeText(
                            context,
                            "Сначала установите Play Market.",
                            Toast.LENGTH_SHORT
                        ).show()
                    } finally {
                        dialog.dismiss()
                    }
                }
                .setCancelButton("Отменить") {
                    dialog.dismiss()
                }.display()
        }
    }

    /**
     * Same two-level fallback as the install dialog above: market: scheme first, web store link if
     * no app handles it, and a toast if that also fails.
     */
    private fun openAppStore() {
        val appPackageName = "com.example.streaming"
        try {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        } catch (e: Exception) {
            Toast.makeText(
                context,
                "Сначала установите Play Market.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onRateClick(view: View) {
        showRateDialog()
    }

    private fun onShareClick(view: View) {
        shareApp()
    }

    /**
     * Shares plain text made of the share message followed by the store link; createChooser makes
     * the system show an app picker every time instead of using a default app.
     */
    private fun shareApp() {
        try {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareBody =
                getString(R.string.share_message) +
                        "https://play.google.com/store/apps/details?id=com.example.streaming" +
                        "\n\n"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "Выбери один"))
        } catch (e: Exception) {
            Toast.makeText(context, "Not working share app", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onTelegramClick(view: View) {
        openTelegram()
    }

    private fun onChangePasswordClick(view: View) {
        openChangePasswordScreen()
    }

    private fun onMainClick(view: View) {
        navigateToMain()
    }

    private fun onAddDeviceClick(view: View) {
        // Starts the QR add-device activity directly, with no catch around it.
        startActivity(Intent(requireContext(), AddDeviceByQrCodeActivity::class.java))
    }

    /**
     * Pushes AddDeviceByCodeScreen onto the back stack through addFragment.
     */
    private fun onSettingsClick(view: View) {
        val addDeviceByCodeScreen = AddDeviceByCodeScreen()
        addFragment(addDeviceByCodeScreen, true)
    }

    private fun onPrivacyClick(view: View) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://streaming-app.example/privacy-policy")
            )
        )
    }

    private fun onHistoryClick(view: View) {
        openHistory()
    }

    private fun openHistory() {
        val fragment = SettingsFragment()
        addFragment(fragment, true)
    }

    private fun onSupportClick(view: View) {
        openSupportScreen()
    }

    /**
     * The edit screen is added on top instead of replacing this one, so this fragment stays alive
     * underneath and back returns to it; it gets the currently shown name and a listener that
     * reloads this profile.
     */
    private fun onEditInfoClick(view: View) {
        val bundle = Bundle()
        bundle.putString(
            "name",
            requireView().findViewById<AppCompatTextView>(ViewIds.tvFullName).text?.toString()
        )
        // putSerializable needs a Serializable value, which the listener type has to meet.
        bundle.putSerializable("reload", ProfileReloadListener(this))
        val fragmentManager = parentFragmentManager
        fragmentManager.beginTransaction()
            .add(
                R.id.container,
                EditInfoFragment::class.java,
                bundle,
                "edit_info"
            )
            .addToBackStack("to_edit_info")
            .commit()
    }

    private fun onCallSupportClick(view: View) {
        callSupport()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; the
     * number comes from the button's tag, so a tag of "1234" gives tel:1234.
     */
    private fun callSupport() {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            val number = requireView().findViewById<AppCompatButton>(ViewIds.btSupportPhone).tag
            intent.data = Uri.parse("tel:$number")
            startActivity(intent)
        } catch (e: Exception) {
            // Any failure, including no dialer app, is shown as a toast with the exception's
            // message.
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openChangePasswordScreen() {
        val screen = ChangePasswordFragment()
        addFragment(screen, true)
    }

    /**
     * Yes opens the store through openAppStore, which handles its own failures, and then
     * dismisses; No only dismisses.
     */
    private fun showRateDialog() {
        val dialog = CustomDialog(requireContext())
        dialog.setMessage(getString(R.string.go_play_store))
        dialog.setTitleText(getString(R.string.rate_app))
        dialog.setSaveButton(getString(R.string.yes)) {
            openAppStore()
            dialog.dismiss()
        }
        dialog.setCancelButton(getString(R.string.no)) {
            dialog.dismiss()
        }
        dialog.display()
    }

    private fun openSupportScreen() {
        val screen = SessionsFragment()
        addFragment(screen, true)
    }

    /**
     * Runs after the presenter reports a successful logout; the provider branches below sign out
     * of the social SDK, and the lines after them clear the session for every login type.
     */
    override fun onLogoutSuccess(message: String) {
        StringBuilder().append(String::class.java.simpleName).append(' ').append("log out success")
        val type = preferencesUtil.socialType
        StringBuilder().append(String::class.java.simpleName).append(' ').append(type)
        if (preferencesUtil.socialType == "facebook") {
            StringBuilder().append(String::class.java.simpleName).append(' ').append("key facebook type")
            // The Facebook SDK is set up first so that LoginManager can be used even if this
            // process never showed the Facebook login.
            ui.auth.ensureFacebookSdk(requireContext())
            com.facebook.login.LoginManager.getInstance().logOut()
            preferencesUtil.logout()
        } else if (preferencesUtil.socialType == "google") {
            StringBuilder().append(String::class.java.simpleName).append(' ').append("key google type")
            if (googleSignInClient != null) {
                // signOut is asynchronous; revokeAccess starts only after it completes, and both
                // completions clear preferences again, running after this fragment may already
                // have been replaced.
                val logoutTask = googleSignInClient!!.signOut()
                if (logoutTask != null) {
                    // Passing the activity scopes the listener so that it is removed when that
                    // activity stops.
                    logoutTask.addOnCompleteListener(requireActivity()) {
                        preferencesUtil.logout()
                        if (googleSignInClient != null) {
                            val revokeTask = googleSignInClient!!.revokeAccess()
                            revokeTask?.addOnCompleteListener {
                                preferencesUtil.logout()
                            }
                        }
                    }
                }
            }
            preferencesUtil.logout()
            preferencesUtil.setAuthorised(false)
            preferencesUtil.sessionToken = null
        }
        // These steps run for every social type, including none, so the session is cleared even
        // when a provider's sign-out is still pending.
        preferencesUtil.logout()
        preferencesUtil.setAuthorised(false)
        preferencesUtil.sessionToken = null
        preferencesUtil.deviceType = "mobile"
        // The ended session's push token is deleted, and a new one is asked for.
        requireContext().startService(Intent(requireContext(), DeleteFirebaseTokenService::class.java))
        // This screen is swapped for the sign-in fragment rather than added on top.
        replaceFragment(SignInFragment.newInstance(true), false)
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * The retry button on the no-connection view leads here through NoConnectionListener.
     */
    override fun onRetryClick() {
        reloadProfile()
    }

    /**
     * The no-connection view is taken off on a later pass, the presenter reloads, and the content
     * is shown right away; showLoading from the presenter can hide it again.
     */
    fun reloadProfile() {
        removeNoConnectionViewLater()
        presenterImpl.reload()
        hideLoading()
    }

    private fun removeNoConnectionViewLater() {
        // Handler() binds to the calling thread's looper, so this must be called on a thread that
        // has one; the removal runs after the current message is done.
        Handler().post {
            removeNoConnectionView()
        }
    }

    /**
     * Removes the fragment's own NoConnectionView only if a child with the noConnectionView id is
     * found in the main container.
     */
    private fun removeNoConnectionView() {
        val mainContainer = requireView().findViewById<ConstraintLayout>(ViewIds.clMainContainer)
        val view = mainContainer.findViewById<View>(R.id.noConnectionView)
        if (view != null && noConnectionView != null) {
            mainContainer.removeView(noConnectionView)
        }
    }

    /**
     * Only the content scroll view is hidden; the progress bar and the no-connection view are left
     * as they are.
     */
    override fun showError(error: String) {
        view?.findViewById<NestedScrollView>(ViewIds.nsvContent)?.visibility = View.GONE
    }

    override fun onMessage(message: String) {}

    override fun resumeWork() {}

    override fun pauseWork() {
        presenterImpl.onStop()
    }

    override fun stopWork() {
        presenterImpl.onDestroy()
    }

    /**
     * Loading and content are shown one at a time: showLoading shows the progress bar and hides
     * the content, and hideLoading does the reverse.
     */
    override fun showLoading() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
        view?.findViewById<NestedScrollView>(ViewIds.nsvContent)?.visibility = View.GONE
    }

    override fun hideLoading() {
        view?.findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
        view?.findViewById<NestedScrollView>(ViewIds.nsvContent)?.visibility = View.VISIBLE
    }

    /**
     * The parent check keeps the view from being added twice, since addView throws
     * IllegalStateException for a child that already has a parent.
     */
    override fun showNoConnection() {
        if (noConnectionView != null) {
            val mainContainer = requireView().findViewById<ConstraintLayout>(ViewIds.clMainContainer)
            if (noConnectionView!!.parent == null) mainContainer.addView(noConnectionView)
        }
    }

    /**
     * Saving the edit screen's state writes its arguments, and the fragment can't be written, so
     * it is left out (transient). A listener read back after the process was restarted reloads nothing.
     */
    private class ProfileReloadListener(@Transient private val fragment: ProfileFragment?) : EditInfoFragment.ReloadListener {
        /**
         * Reloads through the same presenter that the profile uses, so the new data arrives in
         * showUserProfile.
         */
        override fun onReload() {
            fragment?.presenterImpl?.reload()
        }
    }
}
