package moviecollection.presenter

import uz.turontelecom.garratix.core.client.models.movieCollection.Movie

/**
 * One collection's movie grid (injection.MovieDetailFragment) as MovieCollectionPresenterImpl sees
 * it. The screen implements the first group; the presenter's other calls reach those methods.
 */
interface MovieCollectionView2 {
    fun showMovies(items: List<Movie>?)
    fun showNoConnectionView()
    fun resetAdapter()
    fun showError(error: String?)
    fun showLoading()
    fun hideLoading()

    /** A retry starts: the screen drops what the failed load left. */
    fun hideError() = resetAdapter()
    /** The load failed without a message (network error). */
    fun showError() = showNoConnectionView()
    fun showErrorMessage(message: String) = showError(message)
}

/** The presenter's name for the same view. */
typealias MovieCollectionScreen = MovieCollectionView2
