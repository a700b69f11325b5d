/*
 * Connects a MovieCollectionScreen to MovieCollectionPresenter by implementing the callbacks the
 * presenter reports to. It registers itself with the presenter at construction. It shows loading
 * before each request and hides it on every outcome. The last requested page is kept so retry()
 * can request it again.
 */
package moviecollection.presenter

import uz.turontelecom.garratix.core.client.models.movieCollection.Movie

class MovieCollectionPresenterImpl(
    private val view: MovieCollectionScreen?,
    private var presenter: MovieCollectionPresenter?
) : MovieCollectionView {

    private var page = 0

    init {
        presenter?.attachView(this)
    }

    fun dispose() {
        presenter?.dispose()
    }


    @Synchronized
    fun loadPage(page: Int) {
        // Recorded even when there is no screen, so retry() always targets the most recent page.
        this.page = page
        if (view != null) {
            view.showLoading()
            // When a screen is present, the presenter must be non-null or this throws.
            presenter!!.loadCollection(page)
        }
    }

    fun stop() {
        presenter?.clearSubscriptions()
    }

    @Synchronized
    fun retry() {
        if (view != null) {
            view.hideError()
            loadPage(this.page)
        }
    }

    override fun onMoviesLoaded(movies: List<Movie>) {
        view?.showMovies(movies)
        view?.hideLoading()
    }

    // The presenter reports an unsuccessful response without a throwable.
    override fun onFailure(e: Throwable?) {
        view?.hideLoading()
        view?.showError()
    }

    override fun onFailureMessage(message: String) {
        view?.hideLoading()
        view?.showErrorMessage(message)
    }
}
