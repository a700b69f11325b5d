/*
 * Wraps the content API's feedback list and feedback submit calls as RxJava Singles that run on
 * the IO scheduler and deliver on the Android main thread, reporting each outcome to the attached
 * FeedbackListener. Each request first ensures a live CompositeDisposable exists, then adds its
 * subscription to it. attachListener should run before any request, because the listener is read
 * both when the error handler is built and when a result arrives.
 */
package app.feedback

import app.errors.CallbackObserver
import app.prefs.AppPreferences
import locator.ServiceLocator
import remote.ContentApi
import uz.turontelecom.garratix.core.client.models.feedback.FeedBackResponse
import uz.turontelecom.garratix.core.client.models.feedback.SendFeedback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class FeedbackInteractor(
    private val networkServiceUtil: ServiceLocator,
    preferencesUtil: AppPreferences
) {
    var disposables: CompositeDisposable? = null
        private set
    var listener: FeedbackListener? = null
        private set
    /**
     * Looked up once in init; when the locator yields null, both request methods do nothing.
     */
    val api: ContentApi?

    init {
        api = networkServiceUtil.get(ContentApi::class.java)
    }

    @Synchronized
    fun loadFeedbacks(page: Int, sort: String, pageSize: Int) {
        // Recreate the container when it is missing or already disposed
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        if (api != null) {
            // onErrorReturn hands an upstream error to CallbackObserver, built with the listener
            // held at this moment, and emits its return value to onSuccess instead, so onError
            // below is reached only if that handler throws.
            val single = api!!.getFeedbacks(page, sort, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver(listener))
            disposables?.add(single.subscribeWith(object : DisposableSingleObserver<FeedBackResponse>() {
                override fun onSuccess(t: FeedBackResponse) {
                    listener?.onFeedbacksLoaded(t.data)
                }

                override fun onError(e: Throwable) {
                    listener?.onError(e.toString())
                }
            }))
        }
    }

    @Synchronized
    fun sendFeedback(feedback: SendFeedback) {
        if (disposables == null || disposables!!.isDisposed) {
            disposables = CompositeDisposable()
        }
        if (api != null) {
            val single = api!!.sendFeedback(feedback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(CallbackObserver(listener))
            disposables?.add(single.subscribeWith(object : DisposableSingleObserver<FeedBackResponse>() {
                override fun onSuccess(t: FeedBackResponse) {
                    // Only reply code 200 counts as submitted; a successful reply with any other
                    // code calls no listener method.
                    if (t.code == 200) listener?.onSubmitted()
                }

                override fun onError(e: Throwable) {
                    listener?.onError(e.toString())
                }
            }))
        }
    }

    fun attachListener(listener: FeedbackListener) {
        this.listener = listener
    }
}
