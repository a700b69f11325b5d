package moviecollection.presenter

import uz.turontelecom.garratix.core.client.models.movieCollection.Movie

/** What MovieCollectionPresenter (one collection's movies) reports to MovieCollectionPresenterImpl. */
interface MovieCollectionView {
    fun onMoviesLoaded(movies: List<Movie>)
    fun onFailure(e: Throwable?)
    fun onFailureMessage(message: String)
}
