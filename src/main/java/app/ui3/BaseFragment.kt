/*
 * Adds lifecycle bookkeeping to the shared Resource and error path. It keeps a run id across state
 * restores and tracks whether the fragment is in the background. In onDestroy it calls onFinishing
 * only when the fragment goes away for good, not for a configuration change. The soft keyboard is
 * hidden when the view is created, when the root view is tapped and on destroy. Navigation methods
 * forward to a NavigationHost activity and do nothing otherwise, while network errors go to a
 * BaseActivity2 host.
 */
package app.ui3

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import app.common.result.Resource
import app.data.prefs.Session
import garratix.domain.remote.ApiException
import garratix.domain.remote.ForbiddenException
import garratix.domain.remote.InfoException
import garratix.domain.remote.ConflictException
import garratix.domain.remote.UnauthorizedException
import garratix.domain.remote.UnprocessableEntityException
import garratix.domain.remote.UnknownException
import garratix.tv.data.tv.models.SessionDto
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import retrofit2.HttpException
import dagger.android.support.DaggerFragment

abstract class BaseFragment : DaggerFragment, View.OnClickListener {
	constructor() : super()

	constructor(@LayoutRes layoutRes: Int) : super(layoutRes)

	private var loading = false
		private set(value) {
			if (value) {
				showLoading()
			} else {
				hideLoading()
			}
			field = value
		}
	/**
	 * Set in onCreate and saved in onSaveInstanceState, so a restored instance keeps the first
	 * instance's id.
	 */
	protected lateinit var runId: String
		private set
	lateinit var appCache: Session


	/**
	 * True from onSaveInstanceState until the next onStart or onResume. While it is true, being
	 * removed alone does not count as finishing.
	 */
	private var inBackground = false

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// The application context's hash is saved so that, after a restore, it can be compared
		// with the current application context.
		outState.putString(STATE_APP_RUN_ID, requireContext().applicationContext.hashCode().toString())
		outState.putString(FIRST_RUN_ID, runId)

		inBackground = true
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (savedInstanceState == null) { //First run
			// For example, a class named HomeFragment whose hash is 1234 gets the id
			// HomeFragment[1234].
			runId = "${javaClass.simpleName}[${hashCode()}]"
			RestoreState.NEW
		} else { //Restored instance
			// The !! throws if the bundle holds no run id, and onSaveInstanceState above always
			// writes one.
			runId = savedInstanceState.getString(FIRST_RUN_ID)!!

			val appRunId = requireContext().applicationContext.hashCode()

			// A different hash means a new application context object, treated as a restore after
			// process death. The same hash is treated as a restore after rotation.
			if (appRunId.toString() != savedInstanceState.getString(STATE_APP_RUN_ID)) {
				RestoreState.RESTORED_AFTER_DEATH
			} else {
				RestoreState.RESTORED_AFTER_ROTATION
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()

		// The view may already be gone here, in which case hideKeyboard does nothing.
		hideKeyboard()
		if (isFinishingOrDetached()) {
			onFinishing()
		}
	}

	abstract fun initViews()

	override fun onStart() {
		super.onStart()

		inBackground = false
	}

	override fun onResume() {
		super.onResume()

		inBackground = false
	}

	override fun onClick(v: View?) { }

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		hideKeyboard()

		initViews()
		// Set after initViews, so it replaces any click listener initViews put on the root view.
		requireView().setOnClickListener { hideKeyboard() }
	}

	fun hideKeyboard() {
		val inputManager = requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

		view?.run {
			// Needs the view's window token, so without a view nothing is hidden.
			inputManager.hideSoftInputFromWindow(windowToken, 0)
		}
	}

	/**
	 * Called from onDestroy when the fragment is going away for good
	 */
	protected open fun onFinishing() { }

	/**
	 * True when the fragment is destroyed for good rather than for a configuration change
	 */
	private fun isFinishingOrDetached(): Boolean
		= if (activity?.isChangingConfigurations == true) {
			// A configuration change always gives false, even if the fragment is being removed.
			false
		} else {
			activity?.isFinishing == true || isRemovingOrParentDetached()
		}

	private fun isRemovingOrParentDetached(): Boolean {
		// Removal counts only while in the foreground. Otherwise the answer comes from the chain
		// of BaseFragment parents, and it is false once a parent is missing or not a BaseFragment.
		if(isRemoving && !inBackground){
			return true
		} else {
			val parent = parentFragment

			if(parent is BaseFragment){
				return parent.isRemovingOrParentDetached()
			}
		}

		return false
	}

	//Utils
	protected fun hasToken(): Boolean {
		val token = appCache.token
		// Unlike the activity's check, an empty token also counts as absent.
		return !token.isNullOrEmpty()
	}

	protected fun isVpnUser(): Boolean {
		return appCache.user?.is_vpn == true
	}

	protected fun launchScoped(
		context: CoroutineContext = EmptyCoroutineContext,
		start: CoroutineStart = CoroutineStart.DEFAULT,
		block: suspend CoroutineScope.() -> Unit
	) {
		// Unlike the activity's version this returns no Job, and the coroutine is cancelled when
		// the fragment is destroyed.
		lifecycleScope.launch(context, start, block)
	}

	open fun onKeyPressed(keyCode: Int, event: KeyEvent?): Boolean {
		return false
	}

	// TV shell: the pages of RootActivityTV reach its top menu through NavigationHost.
	/** A signed-in user: the session token is stored (see hasToken). */
	fun isAuthorized(): Boolean = hasToken()

	open fun requestInitialFocus() { }

	/**
	 * Forwards to requestInitialFocus, so overriding that one covers both names.
	 */
	open fun focusInitialView() = requestInitialFocus()

	/** Height of the host's top menu above the page, null outside a NavigationHost. */
	val contentOffset: Int? get() = (activity as? NavigationHost)?.contentOffset

	fun focusNavigationMenu() { (activity as? NavigationHost)?.focusNavigationMenu() }

	/** Up from a page's top views goes to the host's top menu. */
	fun focusSearchTarget() = focusNavigationMenu()

	fun selectNavigationItem(index: Int, scrollY: Int) { (activity as? NavigationHost)?.selectNavigationItem(index, scrollY) }

	/**
	 * Goes through the dispatcher, so enabled back callbacks run before the activity's default
	 * back handling.
	 */
	fun handleBackPressed() = requireActivity().onBackPressedDispatcher.onBackPressed()

	open fun showMessage(message: String?) {
		showToast(message)
	}

	open fun showValidationError(message: String?) {
		showToast(message)
	}

	//Activity
	open fun showActivityMessageNetwork(message: String?)
			= (requireActivity() as? BaseActivity2)?.showNetworkError(message) ?: Unit

	open fun showForbidden(message: String?) { }

	open fun showSessionExpired(message: String?, sessions: List<SessionDto>) {
		showToast(message)
	}

	open fun showUnauthorized(message: String?) {
		//TODO OK Do nothing
	}

	open fun showLoading() {
		//TODO No-op
	}

	open fun hideLoading() {
		//TODO No-op
	}

	open fun showNullError(message: String?) {
		showToast(message)
	}

	//Error
	open fun showUnknownError(message: String?) {
		showToast(message)
	}

	open fun showServerError(message: String?) {
		showToast(message)
	}

	protected fun showToast(message: String?) {
		Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
	}

	open fun handleError(throwable: Throwable) {
		"${Throwable::class.java.simpleName} ${throwable}"

		// Network failures go to the host's showNetworkError only when the host is a
		// BaseActivity2, and are dropped otherwise. Unmatched throwables go to showUnknownError.
		when (throwable) {
			is NullPointerException -> showNullError(throwable.message)
			is UnauthorizedException -> showUnauthorized(throwable.message)
			is ForbiddenException -> showForbidden(throwable.message)
			is UnprocessableEntityException -> showValidationError(throwable.message)
			is ConflictException -> showSessionExpired(throwable.message, throwable.sessions)
			is InfoException -> showMessage(throwable.message)
			is ApiException -> showServerError(throwable.message)
			is UnknownException -> showUnknownError(throwable.message)
			is HttpException, is UnknownHostException -> showActivityMessageNetwork(throwable.message)
			else -> showUnknownError(throwable.message)
		}
	}

	fun <T : Any> collectState(
		state: Resource<T>,
		onError: (Throwable) -> Unit = { handleError(it) },
		onLoading: (Boolean) -> Unit = {},
		onSuccess: (T) -> Unit
	) {
		"${String::class.java.simpleName} ${"----------------------_"}"
		"${Resource::class.java.simpleName} $state"

		// Only Loading sets this true, so every other state runs hideLoading before the callbacks.
		loading = state is Resource.Loading
		onLoading(loading)
		when (state) {
			is Resource.Success -> onSuccess(state.data)
			is Resource.Failure -> onError(state.error)
			Resource.Loading -> Unit
		}
	}

	companion object {
		private const val STATE_APP_RUN_ID = "STATE_APP_RUN_ID"
		private const val FIRST_RUN_ID = "STATE_FIRST_RUN_ID"
	}
}

/**
 * The three cases onCreate tells apart from the saved bundle.
 */
private enum class RestoreState { NEW, RESTORED_AFTER_DEATH, RESTORED_AFTER_ROTATION }
