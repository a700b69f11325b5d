package app.movie.mvp

import app.prefs.AppPreferences
import app.ui2.HashUtil
import uz.turontelecom.garratix.core.client.models.movieCardResponse.MovieCardResponse

/**
 * init registers this presenter as the interactor's listener, so each interactor should serve only
 * one presenter.
 */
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
        interactor.setListener(this)
    }

    override fun onError(message: String?) {
        view.hideProgress()
        view.hideEmptyState()
        if (message != null) {
            view.onError(message)
        }
    }

    override fun onDataLoaded(data: Any?) {
        view.onMovieInfoLoaded()
    }

    override fun showMessage(message: String?) {
        view.hideEmptyState()
        view.showTitle(message)
    }

    override fun showToast(message: String?) {
        view.hideEmptyState()
        view.showSubtitle(message)
    }

    override fun showError(throwable: Throwable?) {
        view.showError(null)
        view.hideEmptyState()
    }

    override fun showPlayback(url: String, type: String, l: Long?) {
        view.hideEmptyState()
        view.showTrailer(url, type, l)
    }

    @Synchronized
    fun loadMovieCard(movieID: Int) {
        view.showProgress()

        interactor.loadMovieCard(movieID)
    }

    @Synchronized
    fun loadMovieInfo(movieID: Int) {
        view.showRetry()

        interactor.loadMovieInfo(movieID)
    }

    /**
     * Disposes the interactor's container; the next request creates a new one.
     */
    fun onDestroy() {
        view.hideProgress()
        view.hideEmptyState()
        interactor.cancelRequests()
    }

    /**
     * Calls the interactor's clearRequests, not its cancelRequests.
     */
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
         interactor.saveHistory(movieID, totalDuration, lastPosition, remainingDuration)
    }

    @Synchronized
    fun requestPlayLink(movieId: Int) {
        view.hideLoading();

        // The hash covers the id, the access token and a fixed suffix, joined in that order.
        // Changing any part or the order changes the hash that is sent.
        val hash: String = HashUtil.hash(
            movieId.toString() +
                    preferencesUtil.getAccessToken() +
                    "HASH_SALT_PLACEHOLDER"
        )
        interactor.loadPlayLink(movieId, hash)
    }

    fun requestVideoUrl(movieId: Int, type: String) {
        view.hideLoading();

        // Here the type sits between the id and the token, so id 42 with type "trailer" starts
        // "42trailer".
        val hash: String = HashUtil.hash(
            movieId.toString() + type +
                    preferencesUtil.getAccessToken() +
                    "HASH_SALT_PLACEHOLDER"
        )
        interactor.loadVideoUrl(movieId, type, hash)
    }

    /**
     * Only a MovieCardResponse fills the screen. Other responses, such as the saveHistory result,
     * only hide the empty state.
     */
    override fun onResponse(response: Any?) {
        getView().hideEmptyState()
        if (response is MovieCardResponse) {
            getView().hideProgress()
            getView().hideEmptyState()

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
