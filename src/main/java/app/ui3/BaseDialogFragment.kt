/*
 * Gives dialog fragments the same state and error path as the activity base. collectState drives
 * showLoading and hideLoading and hands each Resource to a success callback or to handleError,
 * which picks one overridable show method per exception type. The dialog inflates the layout given
 * to its constructor on a transparent window, calls initViews once the view exists, and ignores
 * the back key while isBackBlocked returns true.
 */
package app.ui3

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import app.common.result.Resource
import garratix.domain.remote.ApiException
import garratix.domain.remote.ForbiddenException
import garratix.domain.remote.InfoException
import garratix.domain.remote.ConflictException
import garratix.domain.remote.UnauthorizedException
import garratix.domain.remote.UnprocessableEntityException
import garratix.domain.remote.UnknownException
import garratix.tv.data.tv.models.SessionDto
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Base Dialog with standard error handling and state
 */
abstract class BaseDialogFragment(
	@LayoutRes private val layoutRes: Int
) : DialogFragment(), View.OnClickListener {
	/**
	 * Reassigned on every collectState call, so hideLoading runs for each Success or Failure even
	 * when loading was already false.
	 */
	private var loading = false
		private set(value) {
			if (value) {
				showLoading()
			} else {
				hideLoading()
			}
			field = value
		}

	open fun isBackBlocked(): Boolean = false

	override fun onClick(v: View?) { }

	abstract fun initViews()

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
		object : Dialog(requireContext(), theme) {
			override fun onBackPressed() {
				// Checked at each press, so a subclass can block and unblock back while the dialog
				// is showing.
				if (!isBackBlocked()) {
					super.onBackPressed()
				}
			}
		}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		// Clears the window's default background so only the layout's own background shows, and
		// does nothing when there is no dialog.
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

		return inflater.inflate(layoutRes, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Runs after inflation, so initViews can look up views in the layout.
		initViews()
	}

	open fun showMessage(message: String?) = showToast(message)

	open fun showValidationError(message: String?) = showToast(message)

	open fun showNetworkError(message: String?) = showToast(message)

	/**
	 * Forbidden and, below, unauthorized responses are silent by default here, unlike the other
	 * show methods.
	 */
	open fun showForbidden(message: String?) { }

	open fun showSessionExpired(message: String?, sessions: List<SessionDto>) = showToast(message)

	open fun showUnauthorized(message: String?) { }

	open fun showServerError(message: String?) = showToast(message)

	open fun showUnknownError(message: String?) = showToast(message)

	open fun showNullError(message: String?) = showToast(message)

	open fun showLoading() {
		//TODO No-op
	}

	open fun hideLoading() {
		//TODO No-op
	}

	protected fun showToast(message: String?) {
		// requireContext throws IllegalStateException when the fragment is not attached to a
		// context.
		Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
	}

	open fun handleError(throwable: Throwable) {
		// Branches are tried top to bottom, so a type that extends a later one must stay above it.
		// A throwable matching no branch is shown as an unknown error.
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
			else -> showUnknownError(throwable.message)
		}
	}

	fun <T : Any> collectState(
		state: Resource<T>,
		onError: (Throwable) -> Unit = { handleError(it) },
		onLoading: (Boolean) -> Unit = {},
		onSuccess: (T) -> Unit
	) {
		// Only Loading sets this true, and onLoading sees the new value before the state is
		// dispatched.
		loading = state is Resource.Loading
		onLoading(loading)
		when (state) {
			is Resource.Success -> onSuccess(state.data)
			is Resource.Failure -> onError(state.error)
			Resource.Loading -> Unit
		}
	}
}
