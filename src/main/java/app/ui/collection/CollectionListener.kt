package app.ui.collection

import uz.turontelecom.garratix.core.client.models.collections.Movie

/** What CollectionInteractor (the collections list) reports to CollectionPresenter. */
interface CollectionListener {
    fun onMoviesLoaded(movieList: List<Movie>)
    fun onFailure(e: Throwable?)
    fun onError(s: String?)
}
