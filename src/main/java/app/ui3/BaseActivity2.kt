/*
 * Gives activities one path for asynchronous screen state. Work starts on the lifecycle scope, and
 * each Resource it yields goes through collectState, which switches the loading hooks and then
 * hands the data to a success callback or the throwable to handleError. handleError maps each
 * exception type to one overridable show method, and most of these fall back to a short toast. A
 * launcher for child activities closes this activity when a child reports BUY_SUCCESS or
 * TRIAL_SUCCESS.
 */
package app.ui3

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import retrofit2.HttpException
import dagger.android.support.DaggerAppCompatActivity

abstract class BaseActivity2 : DaggerAppCompatActivity(), View.OnClickListener {
	/**
	 * Must be assigned before hasToken runs, otherwise reading it throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var appCache: Session
	private var loading = false
		/**
		 * The setter runs on every assignment, not only on change, so each Success or Failure
		 * calls hideLoading again and each repeated Loading calls onLoadingStarted again.
		 */
		private set(value) {
			if (value) {
				onLoadingStarted()
			} else {
				hideLoading()
			}
			field = value
		}
	/**
	 * Registered in the property initializer because the Activity Result API requires registration
	 * before the activity reaches STARTED.
	 */
	protected val resultLauncher: ActivityResultLauncher<Intent> =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
			// Any other result code leaves this activity open. Either success code is copied into
			// this activity's own result, so a chain of such activities closes one by one back to
			// the first caller.
			if (it.resultCode == BUY_SUCCESS || it.resultCode == TRIAL_SUCCESS) {
				setResult(it.resultCode)
				finish()
			}
		}

	override fun onClick(v: View?) { }

	open fun hideLoading() {
		//TODO No-op
	}

	open fun onLoadingStarted() {
		//TODO No-op
	}

	/**
	 * Only a null token counts as absent here, so an empty string still returns true.
	 */
	protected fun hasToken(): Boolean = appCache.token != null

	/**
	 * The coroutine is tied to lifecycleScope, so it is cancelled when the activity is destroyed,
	 * and the returned Job lets callers cancel it sooner.
	 */
	protected fun launchScoped(
		context: CoroutineContext = EmptyCoroutineContext,
		start: CoroutineStart = CoroutineStart.DEFAULT,
		block: suspend CoroutineScope.() -> Unit
	): Job = lifecycleScope.launch(context, start, block)

	open fun showMessage(message: String?) = showToast(message)

	open fun showValidationError(message: String?) = showToast(message)

	open fun showNetworkError(message: String?) = showToast(message)

	/**
	 * Does nothing by default, so a forbidden response is silent unless a subclass overrides this.
	 */
	open fun showForbidden(message: String?) { }

	open fun showSessionExpired(message: String?, sessions: List<SessionDto>) = showToast(message)

	open fun showUnauthorized(message: String?) = showToast(message)

	open fun showServerError(message: String?) = showToast(message)

	open fun showUnknownError(message: String?) = showToast(message)

	open fun showNullError(message: String?) = showToast(message)

	protected fun showToast(message: String?) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
	}

	open fun handleError(throwable: Throwable) {
		// The first matching type wins, and a ConflictException also hands its sessions to
		// showSessionExpired. Unmatched throwables go straight to showToast, so overriding
		// showUnknownError does not change how they are shown.
		when (throwable) {
			is NullPointerException -> showNullError(throwable.message)
			is UnauthorizedException -> showUnauthorized(throwable.message)
			is ForbiddenException -> showForbidden(throwable.message)
			is UnprocessableEntityException -> showValidationError(throwable.message)
			is ConflictException -> showSessionExpired(throwable.message, throwable.sessions)
			is InfoException -> showMessage(throwable.message)
			is ApiException -> showServerError(throwable.message)
			is UnknownException -> showUnknownError(throwable.message)
			is HttpException, is UnknownHostException -> showNetworkError(throwable.message)
			else -> showToast(throwable.message)
		}
	}

	fun <T : Any> collectState(
		state: Resource<T>,
		onError: (Throwable) -> Unit = { handleError(it) },
		onLoading: (Boolean) -> Unit = {},
		onSuccess: (T) -> Unit
	) {
		// Only Loading sets this true. For example, a Failure sets it false, which calls
		// hideLoading, reports false to onLoading and then passes the error to onError, which
		// defaults to handleError.
		loading = state is Resource.Loading
		onLoading(loading)
		when (state) {
			is Resource.Success -> onSuccess(state.data)
			is Resource.Failure -> onError(state.error)
			Resource.Loading -> Unit
		}
	}

	// The TV screens call the launcher and the Resource handler above under several names; each
	// name below is the same call.
	protected fun launchInScope(block: suspend CoroutineScope.() -> Unit) = launchScoped(block = block)
	protected fun launchCoroutine(block: suspend CoroutineScope.() -> Unit) = launchScoped(block = block)
	protected fun launchInLifecycle(block: suspend CoroutineScope.() -> Unit) = launchScoped(block = block)
	protected fun launchOnLifecycle(block: suspend CoroutineScope.() -> Unit) = launchScoped(block = block)
	/**
	 * Dispatchers.Main.immediate runs the block at once when the caller is already on the main
	 * thread, instead of posting it.
	 */
	protected fun launchMainImmediate(block: suspend CoroutineScope.() -> Unit) = launchScoped(Dispatchers.Main.immediate, block = block)
	fun <T : Any> collectResource(state: Resource<T>, onError: (Throwable) -> Unit = { handleError(it) }, onSuccess: (T) -> Unit) = collectState(state, onError, onSuccess = onSuccess)
	fun <T : Any> handleResource(state: Resource<T>, onError: (Throwable) -> Unit = { handleError(it) }, onSuccess: (T) -> Unit) = collectState(state, onError, onSuccess = onSuccess)
	fun <T : Any> observeResource(state: Resource<T>, onError: (Throwable) -> Unit = { handleError(it) }, onSuccess: (T) -> Unit) = collectState(state, onError, onSuccess = onSuccess)
	fun <T : Any> handleState(state: Resource<T>, onError: (Throwable) -> Unit = { handleError(it) }, onSuccess: (T) -> Unit) = collectState(state, onError, onSuccess = onSuccess)
	fun <T : Any> handleValue(state: Resource<T>, onError: (Throwable) -> Unit = { handleError(it) }, onSuccess: (T) -> Unit) = collectState(state, onError, onSuccess = onSuccess)
	/**
	 * This receiver form takes no onError, so failures always go to handleError.
	 */
	fun <T : Any> Resource<T>.observeResource(onSuccess: (T) -> Unit) = collectState(this, onSuccess = onSuccess)
	/**
	 * The JvmName keeps this extension from clashing with the member handleState, since both
	 * compile to a method taking a Resource and two functions.
	 */
	@JvmName("handleStateOf") fun <T : Any> Resource<T>.handleState(onError: (Throwable) -> Unit = { handleError(it) }, onSuccessMain: (T) -> Unit) = collectState(this, onError, onSuccess = onSuccessMain)

	companion object {
		// Result codes checked by resultLauncher, and a child that finishes with either one closes
		// this activity too.
		const val BUY_SUCCESS = 9873
		const val TRIAL_SUCCESS = 9874
	}
}
