package people

import uz.turontelecom.garratix.core.client.models.people.PeopleResponse
import uz.turontelecom.garratix.core.client.models.videoList.Movie

/** A person's filmography screen (PeopleActivity) as PeoplePresenter sees it. */
interface PeopleView {
    fun showLoading()
    fun hideLoading()
    /** The first page for the role came back empty. */
    fun onNoData()
    fun onError(message: String?)
    fun onLoadFailed(throwable: Throwable?)
    fun onMoviesLoaded(data: ArrayList<Movie>)
    fun clearMovies()
    /** The person (name, role flags) arrived; called once per presenter. */
    fun onPeopleLoaded(data: PeopleResponse)
}
