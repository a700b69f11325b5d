package people

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import locator.ServiceLocator
import uz.turontelecom.garratix.core.client.models.people.PeopleResponse

/**
 * Loads a person's films page by page for one role (actor, director, scenarist, producer). The
 * first answer also tells the view who the person is. resetPage starts the paging over (a new
 * role); stop drops running requests; release ends the presenter.
 */
class PeoplePresenter(private val view: PeopleView, serviceLocator: ServiceLocator) {
    private val api: PeopleApi = serviceLocator.get(PeopleApi::class.java)
    private val disposables = CompositeDisposable()
    private var page = 1
    private var lastPage = Int.MAX_VALUE
    private var loading = false
    private var peopleLoaded = false

    @Synchronized
    fun loadData(peopleId: Int, role: String) {
        // One page at a time, and nothing past the last page.
        if (loading || page > lastPage) return
        loading = true
        val requestedPage = page
        view.showLoading()
        disposables.add(
            api.getPeople(peopleId, role, requestedPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onLoaded(response, requestedPage) }, { e ->
                    loading = false
                    view.hideLoading()
                    view.onLoadFailed(e)
                })
        )
    }

    private fun onLoaded(response: PeopleResponse, requestedPage: Int) {
        loading = false
        view.hideLoading()
        if (response.code != 200) {
            view.onError(response.message)
            return
        }
        if (!peopleLoaded) {
            peopleLoaded = true
            view.onPeopleLoaded(response)
        }
        val movies = response.data.movies
        lastPage = movies.lastPage
        page = requestedPage + 1
        if (movies.movieList.isEmpty() && requestedPage == 1) view.onNoData()
        else view.onMoviesLoaded(movies.movieList)
    }

    @Synchronized
    fun resetPage() {
        disposables.clear()
        loading = false
        page = 1
        lastPage = Int.MAX_VALUE
    }

    fun stop() {
        disposables.clear()
        loading = false
        view.hideLoading()
    }

    fun release() {
        disposables.dispose()
    }
}
