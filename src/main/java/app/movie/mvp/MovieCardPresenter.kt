/*
 * Connects the movie card screen with MovieCardInteractor: screen actions show an indicator and
 * start an interactor request, and the results come back through the MovieCardView methods this
 * class implements. The init block registers the presenter as the interactor's listener, so
 * results reach the view only through this object. Most result paths hide the loading indicators
 * before forwarding data. onDestroy disposes all requests, while cancelRequests only clears them
 * and leaves the interactor ready for new ones.
 */
package app.movie.mvp

import app.prefs.AppPreferences
import app.ui2.HashUtil
import uz.turontelecom.garratix.core.client.models.movieCardResponse.MovieCardResponse

class MovieCardPresenter(
    view: MovieCardCallbacks,
    interactorImpl: MovieCardInteractor,
    preferencesUtil: AppPreferences
) :
    MovieCardView {


    private val view: MovieCardCallbacks
    private val interactor: MovieCardInteractor
    private val preferencesUtil: AppPreferences

    init {
        this.view = view
        this.interactor = interactorImpl
        this.preferencesUtil = preferencesUtil
        // Must happen before any request, since the interactor delivers results only to its
        // registered listener.
        interactor.setListener(this)
    }

    override fun onError(message: String?) {
        view.hideProgress()
        view.hideLoading()
        // A null message still hides both indicators but shows nothing.
        if (message != null) {
            view.onError(message)
        }
    }

    override fun onDataLoaded(data: Any?) {
        // The response data is ignored; the view is only told that the toggle finished.
        view.onFavouriteToggled()
    }

    override fun showMessage(message: String?) {
        view.hideLoading()
        view.showMessage(message)
    }

    override fun onDownloadLink(url: String?) {
        view.hideLoading()
        view.startDownload(url)
    }

    override fun showError(throwable: Throwable?) {
        // The throwable is not passed on; the view always receives null.
        view.showError(null)
        view.hideLoading()
    }

    override fun showPlayback(url: String, type: String, l: Long?) {
        view.hideLoading()
        view.showPlayback(url, type, l)
    }

    @Synchronized
    fun loadMovieCard(movieID: Int) {
        // Hidden again by onResponse when a MovieCardResponse arrives, or by onError.
        view.showProgress()

        interactor.loadMovieCard(movieID)
    }

    @Synchronized
    fun toggleFavourite(movieID: Int) {
        view.showProgressBar()

        interactor.toggleFavourite(movieID)
    }

    fun onDestroy() {
        view.hideProgress()
        view.hideLoading()
        // Disposes the interactor's container; any later request creates a new one.
        interactor.cancelRequests()
    }

    fun cancelRequests() {
        interactor.clearRequests()
    }

    @Synchronized
    fun saveHistory(
        movieID: Int,
        totalDuration: Int,
        lastPosition: Int,
        remainingDuration: Int
    ) {
         // Shows no indicator; the hideLoading call in onResponse still runs for the result.
         interactor.saveHistory(movieID, totalDuration, lastPosition, remainingDuration)
    }

    @Synchronized
    fun requestDownloadLink(movieId: Int) {
        view.showLoading();

        // The hash covers the id, the access token and a constant string in that order, e.g. id 42
        // gives "42" + token + constant.
        val hash: String = HashUtil.hash(
            movieId.toString() +
                    preferencesUtil.getAccessToken() +
                    "HASH_SALT_PLACEHOLDER"
        )
        interactor.loadDownloadLink(movieId, hash)
    }

    fun requestVideoUrl(movieId: Int, type: String) {
        view.showLoading();

        // The type goes between id and token, e.g. id 42 and type "hd" give "42hd" + token +
        // constant, so the same type must be passed to loadVideoUrl.
        val hash: String = HashUtil.hash(
            movieId.toString() + type +
                    preferencesUtil.getAccessToken() +
                    "HASH_SALT_PLACEHOLDER"
        )
        interactor.loadVideoUrl(movieId, type, hash)
    }

    /**
     * Only a MovieCardResponse fills the screen. Other responses, such as the saveHistory result,
     * only hide the loading indicator.
     */
    override fun onResponse(response: Any?) {
        // Runs for every response, including saveHistory results.
        getView().hideLoading()
        if (response is MovieCardResponse) {
            getView().hideProgress()
            getView().hideLoading()

            val card = response as MovieCardResponse
            getView().showMovieCard(card)
            getView().showMovieInfo(card.data)
            getView().showFiles(card.data.file1s)
            getView().setFavorite(card.data.isFavourite)
            getView().showPeople(card.data.people)
            getView().showSnapshots(card.data.snapshots)
            getView().showRelatedMovies(card.data.related)
        }
    }


    fun getView(): MovieCardCallbacks {
        return view
    }
}
