/*
 * Links a device by one of two codes: each method sends the code through AuthApi on the schedulers
 * set by applySchedulers and hands the result to the listener. A success whose data has a session
 * list goes to showSessions together with the response message. Otherwise, a token in the data
 * goes to showToken. A response with no data, or with neither a list nor a token, calls nothing.
 * Any error becomes a single message for showError.
 */
package app.devicelink

import api.AuthApi
import app.presenter.RxPresenter
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import uz.turontelecom.garratix.core.client.models.add_device.AddDeviceByCodeResponse

/**
 * Sends a device-link code through AuthApi and passes the outcome to the listener set by
 * setListener.
 */
class DeviceLinker(
    private val userApi: AuthApi
) : RxPresenter() {

    /**
     * Stays null until setListener is called, so results that arrive earlier are
     * dropped.
     */
    private var listener: DeviceLinkListener? = null

    fun addDeviceByCode(code: String) {
        // The observer returned by subscribeWith is registered in disposables through
        // addDisposable, so its lifetime is tied to the presenter's.
        addDisposable(disposables) {
            userApi.addDeviceByCode(code)
                .applySchedulers()
                .subscribeWith(object : DisposableSingleObserver<AddDeviceByCodeResponse>() {

                    override fun onSuccess(t: AddDeviceByCodeResponse) {
                        if (t.data != null) {
                            // The session list takes precedence: when a response carries both a
                            // list and a token, only showSessions is called.
                            if (t.data!!.sessionList != null) {
                                listener?.showSessions(t.message, t.data!!.sessionList!!)
                            } else if (t.data!!.token != null) {
                                listener?.showToken(t.data!!.token!!)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Throwable::class.java.simpleName + " " + e
                        // The message falls back in order: first the localized message, then the
                        // plain message, then the fixed text "remote error" when both are null.
                        listener?.showError(
                            e.localizedMessage ?: e.message ?: "remote error"
                        )
                    }
                })
        }
    }

    /**
     * This follows the same flow as addDeviceByCode, but it calls
     * AuthApi.addDeviceByActivationCode, and its responses and errors are handled the same way.
     */
    fun addDeviceByActivationCode(code: String) {
        addDisposable(disposables) {
            userApi.addDeviceByActivationCode(code)
                .applySchedulers()
                .subscribeWith(object : DisposableSingleObserver<AddDeviceByCodeResponse>() {

                    override fun onSuccess(t: AddDeviceByCodeResponse) {
                        if (t.data != null) {
                            if (t.data!!.sessionList != null) {
                                listener?.showSessions(t.message, t.data!!.sessionList!!)
                            } else if (t.data!!.token != null) {
                                listener?.showToken(t.data!!.token!!)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        listener?.showError(
                            e.localizedMessage ?: e.message ?: "remote error"
                        )
                    }
                })
        }
    }

    /**
     * This replaces any earlier listener. Requests still in flight report to whichever listener is
     * set when they finish, because the field is read inside the callbacks.
     */
    fun setListener(listener: DeviceLinkListener) {
        this.listener = listener
    }

}
