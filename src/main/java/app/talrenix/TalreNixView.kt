package app.talrenix

import uz.turontelecom.garratix.core.client.models.videoList.Movie

/**
 * The country/genre movie grid (CountryViewActivity) as TalreNixPresenter sees it. The screen
 * implements the first group; the presenter's calls (second group) reach those methods.
 */
interface TalreNixView {
    fun showProgress()
    fun hideProgress()
    fun showToast(message: String?)
    fun showNoConnection()
    fun clearMovies()
    fun showMovies(movieList: ArrayList<Movie>)

    fun showLoading() = showProgress()
    fun hideLoading() = hideProgress()
    fun addMovies(movies: ArrayList<Movie>) = showMovies(movies)
    /** The first page came back empty: the grid stays empty. */
    fun showEmptyList() = clearMovies()
    fun showError(message: String?) = showToast(message)
    fun showFailure() = showNoConnection()
}
