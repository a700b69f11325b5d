/*
 * Serves the HomeRepository contract by handing every call straight to the injected RemoteApi,
 * each inside withContext(Dispatchers.IO), so the request runs on the IO dispatcher while the
 * caller simply suspends. Results come back as the untouched Retrofit Response wrapping a
 * BaseResponse, so success checks, body reading and error mapping are left to whoever calls these
 * methods. The class holds no state besides the api reference, caches nothing and needs no
 * particular order of calls. Any exception thrown by the api escapes to the caller, because
 * nothing here catches it.
 */
package garratix.domain

import garratix.tv.data.tv.models.ActiveSubscriptionDto
import garratix.tv.data.tv.models.ActorMovieData
import garratix.tv.data.tv.models.ActorRoleData
import garratix.tv.data.tv.models.BannerData
import garratix.tv.data.tv.models.CatalogueItem
import garratix.tv.data.tv.models.CategoriesAndItemsDto
import garratix.tv.data.tv.models.FilterElements
import garratix.tv.data.tv.models.HistorySubscriptionDto
import garratix.tv.data.tv.models.IPTVStreamUrlDto
import garratix.tv.data.tv.models.LastWatchedMoviesDto
import garratix.tv.data.tv.models.MovieDto
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieListDto
import garratix.tv.data.tv.models.EvviVanDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import garratix.tv.data.tv.models.PaymentUrl
import garratix.tv.data.tv.models.SelectionsDto
import garratix.tv.data.tv.models.SubscriptionDto
import garratix.tv.data.tv.models.TariffDto
import garratix.tv.data.tv.models.VPNData
import garratix.tv.data.tv.remote.BasePageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.RemoteApi
import repository.HomeRepository
import app.common.result.BaseResponse
import retrofit2.Response

/**
 * The api is supplied from outside and is the only collaborator, so replacing it, for example with
 * a fake in tests, changes what every method returns; no method adds logic of its own.
 */
class MainRepoImpl(private val api: RemoteApi):HomeRepository {

    /**
     * The withContext block's last expression is the api call, so the Response is handed back
     * exactly as received, including non-successful HTTP responses.
     */
    override suspend fun getHomeCatalogues(): Response<BaseResponse<List<CatalogueItem>>> {
        return withContext(Dispatchers.IO) {
            api.getHomeCatalogues()
        }
    }

    override suspend fun getSimilarMovies(id: Int): Response<BaseResponse<List<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getSimilarMovies(id)
        }
    }

    override suspend fun getIsVpn(): Response<BaseResponse<VPNData>> {
        return withContext(Dispatchers.IO) {
            api.getIsVpn()
        }
    }

    /**
     * The body is typed as Any, so callers can judge the outcome only from the status and the
     * wrapper, not from a typed payload.
     */
    override suspend fun toggleMovieFavourite(movieId: Int): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            api.toggleMovieFavourite(movieId)
        }
    }

    override suspend fun getFilterElements(): Response<BaseResponse<FilterElements>> {
        return withContext(Dispatchers.IO) {
            api.getFilterElements()
        }
    }

    /**
     * Parameters are reordered on the way out: page comes first here but last in the api call, so
     * getFavouriteMoviesListPage(2, null, 5, null, 1) becomes api.getFavouriteMoviesListPage(null,
     * 5, null, 1, 2). Any change to either signature must keep this positional mapping, because
     * page and the filters are all Int or Int?, so a mix-up would still compile.
     */
    override suspend fun getFavouriteMoviesListPage(
        page: Int,
        years: Int?,
        genres: Int?,
        country: Int?,
        sort: Int?,
    ): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getFavouriteMoviesListPage(years, genres, country, sort, page)
        }
    }

    override suspend fun getHomeBanners():Response<BaseResponse<List<BannerData>>>{
        return withContext(Dispatchers.IO) {
            api.getHomeBanners()
        }
    }

    /**
     * Unlike the paged variants, this keeps page in first position for the api and returns an
     * unpaged MovieListDto; null filters and a null query are forwarded unchanged.
     */
    override suspend fun getMoviesList(
        page: Int,
        years: Int?,
        genres: Int?,
        country: Int?,
        sort: Int?,
        query: String?
    ): Response<BaseResponse<MovieListDto>> {
        return withContext(Dispatchers.IO) {
            api.getMoviesList(page, years, genres, country, sort, query)
        }
    }


    /**
     * search is overloaded: this form sends only the query and yields a MovieListDto, while the
     * form below adds a page and yields BasePageData, so the argument count picks the result
     * shape.
     */
    override suspend fun search(query: String?): Response<BaseResponse<MovieListDto>> {
        return withContext(Dispatchers.IO) {
            api.search(query)
        }
    }

    override suspend fun search(
        query: String?,
        page: Int
    ): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.search(query, page)
        }
    }

    override suspend fun getSelectionItems(selectionId: Int): Response<BaseResponse<List<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getSelectionItems(selectionId)
        }
    }

    override suspend fun getSelectionPagedItems(
        selectionId: Int,
        page: Int
    ): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getSelectionPagedItems(selectionId, page)
        }
    }

    /**
     * movieId and id are both nullable Ints passed in the same order; since they share a type,
     * swapping them at a call site would compile and send the wrong identifiers.
     */
    override suspend fun getMovieSeasonFilesList(
        movieId: Int?,
        id: Int?,
        quality: String?,
        page: Int
    ): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getMovieSeasonFilesList(movieId,id,quality,page)
        }
    }

    /**
     * This, getMovieListByYear and getMovieListByGenre share one shape: a required key, then page
     * and perPage, forwarded in that order with no range check, so a zero or negative page reaches
     * the api as given.
     */
    override suspend fun getMovieListByCountry(
        countryId: Int,
        page: Int,
        perPage: Int
    ): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getMovieListByCountry(countryId,page, perPage)
        }
    }

    override suspend fun getOneMovie(id: Int): Response<BaseResponse<MovieDto>> {
        return withContext(Dispatchers.IO) {
            api.getOneMovie(id)
        }
    }

    /**
     * type and token are forwarded even when null; this layer does not validate them before the
     * request.
     */
    override suspend fun getPaymentUrl(
        type: String?,
        token: String?,
    ): Response<BaseResponse<PaymentUrl>> {
        return withContext(Dispatchers.IO) {
            api.getPaymentUrl(type,token)
        }
    }

    override suspend fun getActiveTariffs(): Response<BaseResponse<List<ActiveSubscriptionDto>>> {
        return withContext(Dispatchers.IO) {
            api.getActiveTariffs()
        }
    }

    override suspend fun getSubscriptionsList(id: Int?): Response<BaseResponse<List<SubscriptionDto>>> {
        return withContext(Dispatchers.IO) {
            api.getSubscriptionsList(id)
        }
    }

    override suspend fun getSubscriptionTariffs(subscriptionId: Int): Response<BaseResponse<List<TariffDto>>> {
        return withContext(Dispatchers.IO) {
            api.getSubscriptionTariffs(subscriptionId)
        }
    }

    /**
     * Here tariffId is forwarded to the api, in contrast with buySubscriptionPremium below.
     */
    override suspend fun buySubscription(tariffId: Int): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            api.buySubscription(tariffId)
        }
    }

    // The tariff id is not passed on; the remote call takes no arguments.
    override suspend fun buySubscriptionPremium(tariffId: Int): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            api.buySubscriptionPremium()
        }
    }

    override suspend fun logout(): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            api.logout()
        }
    }

    override suspend fun getHistoryTariffs(): Response<BaseResponse<List<HistorySubscriptionDto>>> {
        return withContext(Dispatchers.IO) {
            api.getHistoryTariffs()
        }
    }

    override suspend fun getEvviVan(id: Int): Response<BaseResponse<List<EvviVanDto>>> {
        return withContext(Dispatchers.IO) {
            api.getEvviVan(id)
        }
    }

    /**
     * Same parameter order as getMovieListByCountry, with year as the key;
     * getMovieListByYear(2020, 1, 20) calls api.getMovieListByYear(2020, 1, 20).
     */
    override suspend fun getMovieListByYear(
        year: Int,
        page: Int,
        perPage: Int
    ): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getMovieListByYear(year,page, perPage)
        }
    }


    override suspend fun getMovieListByGenre(
        genreId: Int,
        page: Int,
        perPage: Int
    ): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getMovieListByGenre(genreId,page, perPage)
        }
    }

    /**
     * Seven inputs are reordered: page moves from first to last, and type and query sit between
     * sort and page, so getMoviesListPage(1, 2020, null, null, 0, 3, "a") calls the api with
     * (2020, null, null, 0, 3, "a", 1).
     */
    override suspend fun getMoviesListPage(
        page: Int,
        years: Int?,
        genres: Int?,
        country: Int?,
        sort: Int?,
        type: Int?,
        query: String?
    ): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getMoviesListPage(years, genres, country, sort, type, query, page)
        }
    }

    /**
     * key may be null and is forwarded as is; id is required.
     */
    override suspend fun getMovieStreamUrl(
        key: String?,
        id: Int
    ): Response<BaseResponse<MovieStreamUrlDto>> {
        return withContext(Dispatchers.IO) {
            api.getMovieStreamUrl(key,id)
        }
    }

    override suspend fun getHistoryMoviesListPage(page: Int): Response<BaseResponse<BasePageData<MovieItemDto>>> {
        return withContext(Dispatchers.IO) {
            api.getHistoryMoviesListPage(page)
        }
    }

    /**
     * A null id is allowed here and passed to the api unchanged.
     */
    override suspend fun getIpTvCategoriesList(id: Int?): Response<BaseResponse<CategoriesAndItemsDto>> {
        return withContext(Dispatchers.IO) {
            api.getIpTvCategoriesList(id)
        }
    }

    override suspend fun promocodeConnect(promocode: String?): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            api.promocodeConnect(promocode)
        }
    }

    override suspend fun getIptvStreamUrl(
        key: String?,
        id: Int
    ): Response<BaseResponse<IPTVStreamUrlDto>> {
        return withContext(Dispatchers.IO) {
            // key is the request hash and id the channel id, in the order of the movie stream calls.
            api.getIptvStreamUrl(key,id)
        }
    }

    override suspend fun getLastWatchedFilms(): Response<BaseResponse<List<LastWatchedMoviesDto>>> {
        return withContext(Dispatchers.IO) {
            api.getLastWatchedFilms()
        }
    }

    /**
     * getCollections asks for a given page, while getHomeCollections below takes no page yet
     * returns the same BasePageData shape.
     */
    override suspend fun getCollections( page:Int): Response<BaseResponse<BasePageData<SelectionsDto>>> {
        return withContext(Dispatchers.IO) {
            api.getCollections(page)
        }
    }

    override suspend fun getHomeCollections(): Response<BaseResponse<BasePageData<SelectionsDto>>> {
        return withContext(Dispatchers.IO) {
            api.getHomeCollections()
        }
    }

    override suspend fun getPremiumSubscriptions(): Response<BaseResponse<SubscriptionDto>> {
        return withContext(Dispatchers.IO) {
            api.getPremiumSubscriptions()
        }
    }

    /**
     * type is an optional String sent along with the actor id.
     */
    override suspend fun getActorMovies(
        actorId: Int,
        type: String?
    ): Response<BaseResponse<ActorMovieData>> {
        return withContext(Dispatchers.IO) {
            api.getActorMovies(actorId,type)
        }
    }

    /**
     * Returns a plain list rather than paged data, so all roles come back in one response.
     */
    override suspend fun getActorRules(actorId: Int): Response<BaseResponse<List<ActorRoleData>>> {
        return withContext(Dispatchers.IO) {
            api.getActorRules(actorId)
        }
    }

    override suspend fun getAnotherMovieStreamUrl(
        key: String?,
        id: Int,
        direction:String?
    ): Response<BaseResponse<MovieStreamUrlDto>> {
        return withContext(Dispatchers.IO) {
            // This differs from getMovieStreamUrl only by the extra direction, which is forwarded as
            // given and may be null.
            api.getAnotherMovieStreamUrl(key,id,direction)
        }
    }

    /**
     * Like the other history and subscription actions, the body is typed as Any, leaving callers
     * only the status and the wrapper to judge the outcome.
     */
    override suspend fun clearHistory(): Response<BaseResponse<Any>> {
        return withContext(Dispatchers.IO) {
            api.clearHistory()
        }
    }

    /**
     * Both progress values come from the caller: progress is a Long and progressPercent a separate
     * Int, and nothing here derives one from the other.
     */
    override suspend fun sendLastWatchedPosition(
        id: Int,
        fileId: Int,
        progress: Long,
        progressPercent: Int
    ): Response<BaseResponse<Any>> {
        // Arguments go out in declaration order, id, fileId, progress, progressPercent; id and
        // fileId are both Int, so swapping them would still compile.
        return withContext(Dispatchers.IO) {
            api.sendLastWatchedPosition(id,fileId,progress, progressPercent)
        }
    }


}
