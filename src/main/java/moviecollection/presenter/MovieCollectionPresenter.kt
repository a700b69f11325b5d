package moviecollection.presenter

import api.MovieApi
import base.SuccessObserver
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.movieCollection.MovieCollectionResponse

class MovieCollectionPresenter(
    networkServiceUtil: ServiceLocator
) {
    private var apiService: MovieApi? = networkServiceUtil.get(MovieApi::class.java)

    private var disposables: yd.b? = null

    private var view: MovieCollectionView? = null

    /**
     * Disposal only happens when h() returns false.
     */
    fun dispose() {
        if (disposables != null && !disposables!!.h()) {
            disposables!!.dispose()
        }
    }

    @Synchronized
    fun loadCollection(page: Int) {
        // The container is replaced when absent or when h() returns true, the same check dispose()
        // uses.
        if (disposables == null || disposables!!.h()) {
            disposables = yd.b()
        }
        // Without an API service, no request is made and the view is not told.
        if (apiService == null) return
        val single = apiService!!.getMovieCollection(page)
            .f(pe.a_2.c())
            .c(wd.b.c())
            .d(SuccessObserver(view))
        if (disposables != null) {
            disposables!!.a(
                single.g(object : ne.a_2<MovieCollectionResponse>() {
                    override fun onSuccess(t: MovieCollectionResponse) {
                        // An unsuccessful body is reported through onFailure(null), not onError.
                        if (t.isSuccessful) {
                            // This path does not null-check view, so attachView must have set a
                            // view before a response arrives.
                            view!!.onMoviesLoaded(t.data.movies)
                        } else {
                            view!!.onFailure(null)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (view != null) {
                            view!!.onFailureMessage(e.localizedMessage)
                        }
                    }
                })
            )
        }
    }

    fun clearSubscriptions() {
        disposables?.d()
    }

    fun attachView(view: MovieCollectionView?) {
        this.view = view
    }
}
