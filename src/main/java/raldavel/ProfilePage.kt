/*
 * Drives a TV profile screen that shows one of two view groups depending on whether the cached
 * token is empty, fills in the user's ID, name and balance from the cache, and sends clicks on
 * rows and buttons to other activities or dialogs. Focus listeners record the id of the last
 * focused view in focusedViewId, and restoreFocus uses it when the window has no focused view.
 * Data comes back through three HomeViewModel flows. User results are written to the cache and
 * shown. A successful logout clears the cache and swaps the view groups. A VPN result shows or
 * hides the subscription views. viewModel is lateinit and must be assigned before initViews,
 * onResume or onClick touch it.
 */
package raldavel

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import app.constants.FilterConstants
import app.dialog2.DismissDialogFragment
import app.dialog2.showAuthRequiredDialogForFragment
import app.dialog2.showItemSelector
import app.extensions.formatWithSpaces
import app.extensions.makeInvisible
import app.extensions.setTextColorRes
import app.extensions.show
import app.feature.component.HomeViewModel
import app.res.LayoutIds
import app.res.RString
import app.res.R_color
import app.res.ViewIds
import app.ui3.BaseFragment
import garratix.tv.utils.views.KeyEventListener
import garratix.tv.data.rv.SelectableString
import garratix.tv.databinding.PageProfileBinding
import garratix.tv.ui.activities.authorization.auth_options.AuthOptionsActivity
import garratix.tv.ui.activities.movie_list.MovieListActivity
import garratix.tv.ui.activities.movie_list.MoviesHistoryActivity
import garratix.tv.ui.activities.payment.PaymentActivity
import garratix.tv.ui.activities.payment.uzcard.CardsActivity
import garratix.tv.ui.activities.promocode.PromocodeActivity
import garratix.tv.ui.activities.sessions.ActiveSessionsActivity
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity
import kotlinx.coroutines.flow.collectLatest
import ui2.showRequestDialog
import viewbinding.util.viewBinding

/**
 * Clicks reach the onClick override below because initViews registers this fragment as the click
 * listener of each view; onClick then tells the views apart by id.
 */
class ProfilePage : BaseFragment(LayoutIds.Y) {


    private val binding by viewBinding(PageProfileBinding::bind)
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so
     * assignment must happen before the first lifecycle callback that uses it.
     */
    lateinit var viewModel: HomeViewModel
    /**
     * Registered in a property initializer, so it runs during fragment construction, which the
     * Activity Result API requires. Each return from an activity launched with it reloads user
     * data, whatever the result code.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onUpdateResult(result)
        }
    /**
     * Stays null until a tracked view gains focus; in that case restoreFocus falls back to
     * directorText.
     */
    private var focusedViewId: Int? = null

    /**
     * The six rememberFocusId functions behave the same way: each stores the focused view's id on
     * gain and ignores focus loss, so the field always holds the most recent gain.
     */
    private fun rememberFocusIdE(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = v.id
        }
    }

    private fun rememberFocusIdC(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = v.id
        }
    }

    private fun rememberFocusIdL2(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = v.id
        }
    }

    private fun rememberFocusIdL(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = v.id
        }
    }


    private fun rememberFocusIdG(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = v.id
        }
    }


    private fun rememberFocusIdF(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = v.id
        }
    }


    /**
     * Stores genreLayout's id rather than v.id; the two are equal because only genreLayout's
     * listener calls this. On gain both labels take color b; on loss the label goes back to n and
     * the amount to h.
     */
    private fun onBalanceFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = binding.genreLayout.id

            binding.tvLabelBalance.setTextColorRes(R_color.b)
            binding.tvLabelBalanceAmount.setTextColorRes(R_color.b)

        } else {

            binding.tvLabelBalance.setTextColorRes(R_color.n)
            binding.tvLabelBalanceAmount.setTextColorRes(R_color.h)
        }
    }

    private fun onPaymentFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = binding.castLayout.id

            binding.tvLabelPayment.setTextColorRes(R_color.b)
            binding.tvLabelSelectOption.setTextColorRes(R_color.b)

        } else {
            binding.tvLabelPayment.setTextColorRes(R_color.n)
            binding.tvLabelSelectOption.setTextColorRes(R_color.h)

        }
    }

    private fun onSubscriptionsFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusedViewId = binding.infoLayout.id

            binding.tvLabelSubscriptions.setTextColorRes(R_color.b)
            binding.tvLabelGoToConnect.setTextColorRes(R_color.b)

        } else {
            binding.tvLabelSubscriptions.setTextColorRes(R_color.n)
            binding.tvLabelGoToConnect.setTextColorRes(R_color.h)

        }
    }

    /**
     * A View keeps a single OnFocusChangeListener, so a later call for the same view replaces the
     * earlier listener.
     */
    private fun bindFocusListeners() {
        binding.apply {
            infoLayout.setOnFocusChangeListener { v, hasFocus ->
                onSubscriptionsFocusChanged(v, hasFocus)
            }

            castLayout.setOnFocusChangeListener { v, hasFocus ->
                onPaymentFocusChanged(v, hasFocus)

            }

            genreLayout.setOnFocusChangeListener { v, hasFocus ->
                onBalanceFocusChanged(v, hasFocus)
            }

            yearText.setOnFocusChangeListener { v, hasFocus ->
                rememberFocusIdF(v, hasFocus)
            }

            ratingText.setOnFocusChangeListener { v, hasFocus ->
                rememberFocusIdG(v, hasFocus)
            }

            directorText.setOnFocusChangeListener { v, hasFocus ->
                rememberFocusIdL(v, hasFocus)
            }

            directorText.setOnFocusChangeListener { v, hasFocus ->
                rememberFocusIdL2(v, hasFocus)
            }

            titleText.setOnFocusChangeListener { v, hasFocus ->
                rememberFocusIdC(v, hasFocus)
            }

            posterImage.setOnFocusChangeListener { v, hasFocus ->
                rememberFocusIdE(v, hasFocus)
            }
        }
    }

    /**
     * If the window still has a focused view, focus is requested on it again. If not, the
     * remembered id is looked up. When no id was ever recorded, directorText takes focus.
     */
    private fun restoreFocus() {
        val target = when {

            requireActivity().window?.currentFocus == null -> {
                //focus cleared somehow
                val lastId = focusedViewId
                if (lastId == null) {
                    binding.directorText.requestFocus()
                    return
                }

                // findViewById returns null when the id is not in this fragment's hierarchy; the
                // elvis return then leaves focus untouched.
                requireView().findViewById<View>(lastId) ?: return
            }


            else -> {
                // currently focused; debug text, not logged
                "${View::class.java.simpleName} ${requireActivity().window?.currentFocus}"
                // window or currentFocus can be null on this second read even though the branch
                // was chosen, so the elvis return covers that case.
                requireActivity().window?.currentFocus ?: return

            }
        }

        target.requestFocus()
    }

    private fun onUpdateResult(result: ActivityResult) {
        // debug text, not logged
        "${String::class.java.simpleName} update UI launcher"
        // The result is ignored. The refreshed user arrives later through the userFlow collector
        // in initViews, which updates the cache and the labels.
        viewModel.loadUserData()
    }

    private fun updateUserInfoViews() {
        // Reads the cached user, not the view model. With no cached user it returns early and the
        // labels keep their previous text.
        val user = appCache.getUser() ?: return
        binding.tvUserId.text = "ID: ${user.garratix_id}"
        binding.tvFullName.text = user.full_name
        // A null balance shows as "0". Otherwise formatWithSpaces formats the number, and the
        // string goes into the RString.z format.
        val cardAmount = user.balance?.formatWithSpaces() ?: "0"

        binding.tvLabelBalanceAmount.text = getString(RString.z, cardAmount)
    }

    override fun focusInitialView() {
        // The signed-in group is checked first. If neither group is visible, no view is asked to
        // take focus.
        if (binding.authorizedViewsGroup.isVisible) {
            binding.infoLayout.requestFocus()
        } else if (binding.unauthorizedViewsGroup.isVisible) {
            binding.playButton.requestFocus()
        }
    }

    override fun onClick(v: View?) {
        // A null v gives a null id, which matches no branch. Most account branches check
        // isAuthorized() first; if it fails, they show the auth-required dialog, whose action
        // opens AuthOptionsActivity.
        when (v?.id) {
            ViewIds.w -> {
                with(RaldaVelDialog.Launcher) { showRaldaVel() }
            }

            ViewIds.y0 -> {
                val dialog = DismissDialogFragment()
                dialog.show(childFragmentManager, "SUPPORT_DF")

            }

            ViewIds.Q -> {
                if (isAuthorized()) {
                    // Opens the favorites list, titled from FilterConstants, with the fixed
                    // arguments 13 and -1 passed through to MovieListArgs.
                    MovieListActivity.launch(
                        requireContext(),
                        MovieListActivity.MovieListArgs(
                            FilterConstants.getFavorites().title,
                            13,
                            -1
                        )
                    )
                } else {
                    showAuthRequiredDialogForFragment {
                        AuthOptionsActivity.start(requireContext())
                    }
                }
            }

            ViewIds.T -> {
                if (isAuthorized()) {
                    MoviesHistoryActivity.start(requireContext())
                } else {
                    showAuthRequiredDialogForFragment {
                        AuthOptionsActivity.start(requireContext())
                    }

                }
            }

            ViewIds.W -> {
                // authorization
                AuthOptionsActivity.start(requireContext())
            }

            ViewIds.f0 -> {
                // When isVpnUser() is true this branch does nothing at all, not even the auth
                // check; the x0 branch below does the same.
                if (isVpnUser()) return
                if (isAuthorized()) {
                    // Passing resultLauncher makes the return from the cards screen reload user
                    // data.
                    CardsActivity.start(requireContext(), resultLauncher)
                } else {
                    showAuthRequiredDialogForFragment {
                        AuthOptionsActivity.start(requireContext())
                    }

                }
            }

            ViewIds.x0 -> {
                if (isVpnUser()) return
                if (isAuthorized()) {
                    SubscriptionsActivity.start(requireContext())
                } else {
                    showAuthRequiredDialogForFragment {
                        AuthOptionsActivity.start(requireContext())
                    }

                }
            }

            ViewIds.t0 -> {
                if (isAuthorized()) {
                    ActiveSessionsActivity.start(requireContext())
                } else {
                    showAuthRequiredDialogForFragment {
                        AuthOptionsActivity.start(requireContext())
                    }

                }
            }

            ViewIds.u0 -> {
                val languageItems = listOf(
                    SelectableString("Русский"),
                    SelectableString("Узбекский"),
                    SelectableString("Английский")
                )
                showItemSelector(
                    childFragmentManager,
                    "Выберите язык",
                    languageItems
                ) {

                }
            }

            ViewIds.i0 -> {
                if (isAuthorized()) {
                    val intent = Intent(requireContext(), PromocodeActivity::class.java)
                    startActivity(intent)
                } else {
                    showAuthRequiredDialogForFragment {
                        AuthOptionsActivity.start(requireContext())
                    }

                }
            }

            // Compared by value at runtime. when takes the first matching branch, so an earlier
            // ViewIds constant equal to this id would take precedence.
            binding.genreLayout.id -> {
                // The balance row tops up the balance: with no tariff the amount is typed in.
                PaymentActivity.start(requireContext(), null, resultLauncher)
            }

            ViewIds.a0 -> {
                // logout runs only from the dialog's callback; its outcome arrives through
                // logoutFlow in initViews.
                requireActivity().showRequestDialog(
                    getString(RString.r),
                    getString(RString.E),
                    getString(RString.n),
                ) {
                    viewModel.logout()

                }
            }


        }
    }

    /**
     * The token can change while another activity such as AuthOptionsActivity is on top, so the
     * group visibility is worked out again on every resume. Cached values are shown at once, and
     * fresh data is requested afterwards.
     */
    override fun onResume() {
        super.onResume()
        val sessionToken = appCache.token
        if (sessionToken.isNullOrEmpty()) {
            binding.unauthorizedViewsGroup.show()
            binding.authorizedViewsGroup.makeInvisible()
        } else {
            binding.unauthorizedViewsGroup.makeInvisible()
            binding.authorizedViewsGroup.show()
        }
        updateUserInfoViews()
        viewModel.loadUserData()
    }

    override fun initViews() {
        // Listeners are bound before restoreFocus, so the focus it restores is recorded in
        // focusedViewId.
        bindFocusListeners()
        restoreFocus()

        viewModel.loadUserData()

        // Sets the starting visibility from the local VPN flag; vpnFlow emissions can change it
        // later.
        binding.subscriptionViews.isVisible = !isVpnUser()
        val sessionToken = appCache.token
        if (sessionToken.isNullOrEmpty()) {
            binding.unauthorizedViewsGroup.show()
            binding.authorizedViewsGroup.makeInvisible()
            // Signed out, the balance label shows RString.y instead of an amount.
            binding.tvLabelBalanceAmount.text = getString(RString.y)
        } else {
            binding.unauthorizedViewsGroup.makeInvisible()
            binding.authorizedViewsGroup.show()
            updateUserInfoViews()
        }

        binding.infoLayout.setOnKeyEventListener(object : KeyEventListener() {
            override val interceptKeys: Boolean = true

            override fun onFocusOut() {

                // Signed in, focus leaving this row goes through focusSearchTarget; otherwise
                // playButton takes it.
                if (isAuthorized()) {
                    focusSearchTarget()
                } else {
                    binding.playButton.requestFocus()
                }

            }
        })


        // All these views send clicks to onClick. A view whose id matches no branch there does
        // nothing on click.
        binding.infoLayout.setOnClickListener(this)

        binding.castLayout.setOnClickListener(this)

        binding.genreLayout.setOnClickListener(this)

        binding.playButton.setOnClickListener(this)



        binding.btnAboutServices.setOnClickListener(this)

        binding.btnSupport.setOnClickListener(this)

        binding.yearText.setOnClickListener(this)

        binding.ratingText.setOnClickListener(this)

        binding.directorText.setOnClickListener(this)

        binding.posterImage.setOnClickListener(this)

        binding.titleText.setOnClickListener(this)

        binding.btnLogout.setOnClickListener(this)

        binding.posterImage.setOnKeyEventListener(object : KeyEventListener() {
            override val interceptKeys: Boolean = true

            override fun onFocusOut() {
                focusSearchTarget()
            }
        })

        binding.playButton.setOnKeyEventListener(object : KeyEventListener() {
            override val interceptKeys: Boolean = true

            override fun onFocusOut() {
                focusSearchTarget()

            }
        })







        // collectLatest cancels unfinished handling of a previous emission when a new one arrives.
        launchScoped {
            viewModel.logoutFlow.collectLatest { result ->
                collectState(result, 
                    onSuccess = {
                        appCache.setToken(null)
                        appCache.setUser(null)
                        appCache.setVpn(false)


                        viewModel.loadLastWatchedMovies()
                        binding.unauthorizedViewsGroup.show()
                        binding.authorizedViewsGroup.makeInvisible()
                    }
                )
            }
        }


        launchScoped {
            viewModel.vpnFlow.collectLatest { result ->
                collectState(result, onSuccess = {
                    binding.subscriptionViews.isVisible = !it.isVpn
                })
            }
        }
        launchScoped {
            viewModel.userFlow.collectLatest { result ->
                collectState(result, 
                    {},
                    {},
                    onSuccess = { user ->
                        appCache.setUser(user)

                        updateUserInfoViews()


                    }
                )
            }
        }
    }

}
