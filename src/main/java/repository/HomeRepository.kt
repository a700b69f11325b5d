/*
 * Declares the suspend data calls the TV screens use, named after the remote API's endpoints. They
 * return the same raw Response of BaseResponse, so callers read both the HTTP status and the body
 * wrapper. Paged calls take a page number and return BasePageData, and the rest return lists or
 * single objects. Parameter order here often differs from the endpoint's, so an implementation
 * must pass each value to the matching query, path or field by meaning, not by position.
 */
package repository

import app.common.result.BaseResponse
import garratix.tv.data.tv.models.ActiveSubscriptionDto
import garratix.tv.data.tv.models.ActorMovieData
import garratix.tv.data.tv.models.ActorRoleData
import garratix.tv.data.tv.models.BannerData
import garratix.tv.data.tv.models.CatalogueItem
import garratix.tv.data.tv.models.CategoriesAndItemsDto
import garratix.tv.data.tv.models.EvviVanDto
import garratix.tv.data.tv.models.FilterElements
import garratix.tv.data.tv.models.HistorySubscriptionDto
import garratix.tv.data.tv.models.IPTVStreamUrlDto
import garratix.tv.data.tv.models.LastWatchedMoviesDto
import garratix.tv.data.tv.models.MovieDto
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieListDto
import garratix.tv.data.tv.models.MovieStreamUrlDto
import garratix.tv.data.tv.models.PaymentUrl
import garratix.tv.data.tv.models.SelectionsDto
import garratix.tv.data.tv.models.SubscriptionDto
import garratix.tv.data.tv.models.TariffDto
import garratix.tv.data.tv.models.VPNData
import garratix.tv.data.tv.remote.BasePageData
import retrofit2.Response

/**
 * The TV data repository: catalogue, player, history, IPTV and subscriptions. Implemented by
 * garratix.domain.MainRepoImpl; the use cases and paging sources call it.
 */
interface HomeRepository {
    suspend fun getHomeCatalogues(): Response<BaseResponse<List<CatalogueItem>>>
    suspend fun getSimilarMovies(id: Int): Response<BaseResponse<List<MovieItemDto>>>
    suspend fun getIsVpn(): Response<BaseResponse<VPNData>>
    suspend fun toggleMovieFavourite(movieId: Int): Response<BaseResponse<Any>>
    suspend fun getFilterElements(): Response<BaseResponse<FilterElements>>
    /**
     * Page comes first here, while the endpoint takes it last after the four filters.
     */
    suspend fun getFavouriteMoviesListPage(page: Int, years: Int?, genres: Int?, country: Int?, sort: Int?): Response<BaseResponse<BasePageData<MovieItemDto>>>
    suspend fun getHomeBanners(): Response<BaseResponse<List<BannerData>>>
    /**
     * Returns the MovieListDto shape. getMoviesListPage below is the paged form, with an extra
     * type filter.
     */
    suspend fun getMoviesList(page: Int, years: Int?, genres: Int?, country: Int?, sort: Int?, query: String? ): Response<BaseResponse<MovieListDto>>
    suspend fun search(query: String?): Response<BaseResponse<MovieListDto>>
    /**
     * This overload with a page returns a BasePageData page; the one above without a page returns
     * a MovieListDto.
     */
    suspend fun search(query: String?, page: Int ): Response<BaseResponse<BasePageData<MovieItemDto>>>
    suspend fun getSelectionItems(selectionId: Int): Response<BaseResponse<List<MovieItemDto>>>
    suspend fun getSelectionPagedItems(selectionId: Int, page: Int ): Response<BaseResponse<BasePageData<MovieItemDto>>>
    /**
     * On the endpoint, movieId becomes movie_id and id becomes season_id, and either may be null.
     */
    suspend fun getMovieSeasonFilesList(movieId: Int?, id: Int?, quality: String?, page: Int ): Response<BaseResponse<BasePageData<MovieItemDto>>>
    /**
     * The by-country, by-year and by-genre calls take the page and an explicit page size. The
     * endpoint puts the country, year or genre in the path.
     */
    suspend fun getMovieListByCountry(countryId: Int, page: Int, perPage: Int ): Response<BaseResponse<BasePageData<MovieItemDto>>>
    suspend fun getOneMovie(id: Int): Response<BaseResponse<MovieDto>>
    suspend fun getPaymentUrl(type: String?, token: String?): Response<BaseResponse<PaymentUrl>>
    suspend fun getActiveTariffs(): Response<BaseResponse<List<ActiveSubscriptionDto>>>
    suspend fun getSubscriptionsList(id: Int?): Response<BaseResponse<List<SubscriptionDto>>>
    suspend fun getSubscriptionTariffs(subscriptionId: Int): Response<BaseResponse<List<TariffDto>>>
    suspend fun buySubscription(tariffId: Int): Response<BaseResponse<Any>>
    suspend fun buySubscriptionPremium(tariffId: Int): Response<BaseResponse<Any>>
    suspend fun logout(): Response<BaseResponse<Any>>
    suspend fun getHistoryTariffs(): Response<BaseResponse<List<HistorySubscriptionDto>>>
    suspend fun getEvviVan(id: Int): Response<BaseResponse<List<EvviVanDto>>>
    suspend fun getMovieListByYear(year: Int, page: Int, perPage: Int ): Response<BaseResponse<BasePageData<MovieItemDto>>>
    suspend fun getMovieListByGenre(genreId: Int, page: Int, perPage: Int ): Response<BaseResponse<BasePageData<MovieItemDto>>>
    /**
     * Page comes first here, but last on the endpoint, so the seven values must be mapped by name:
     * years, genres, country, sort, type, query and page.
     */
    suspend fun getMoviesListPage(page: Int, years: Int?, genres: Int?, country: Int?, sort: Int?, type: Int?, query: String? ): Response<BaseResponse<BasePageData<MovieItemDto>>>
    /**
     * Key and id pick the stream. getAnotherMovieStreamUrl takes the same pair plus a direction
     * string.
     */
    suspend fun getMovieStreamUrl(key: String?, id: Int ): Response<BaseResponse<MovieStreamUrlDto>>
    suspend fun getHistoryMoviesListPage(page: Int): Response<BaseResponse<BasePageData<MovieItemDto>>>
    suspend fun getIpTvCategoriesList(id: Int?): Response<BaseResponse<CategoriesAndItemsDto>>
    suspend fun promocodeConnect(promocode: String?): Response<BaseResponse<Any>>
    suspend fun getIptvStreamUrl(key: String?, id: Int ): Response<BaseResponse<IPTVStreamUrlDto>>
    suspend fun getLastWatchedFilms(): Response<BaseResponse<List<LastWatchedMoviesDto>>>
    /**
     * Pages the collections, while getHomeCollections returns the same page type without a page
     * number.
     */
    suspend fun getCollections(page:Int): Response<BaseResponse<BasePageData<SelectionsDto>>>
    suspend fun getHomeCollections(): Response<BaseResponse<BasePageData<SelectionsDto>>>
    suspend fun getPremiumSubscriptions(): Response<BaseResponse<SubscriptionDto>>
    /**
     * Type is sent as the role query and may be null.
     */
    suspend fun getActorMovies(actorId: Int, type: String? ): Response<BaseResponse<ActorMovieData>>
    suspend fun getActorRules(actorId: Int): Response<BaseResponse<List<ActorRoleData>>>
    suspend fun getAnotherMovieStreamUrl(key: String?, id: Int, direction:String? ): Response<BaseResponse<MovieStreamUrlDto>>
    suspend fun clearHistory(): Response<BaseResponse<Any>>
    /**
     * id is the movie id and fileId the file. progress is a Long position and progressPercent an
     * Int percent, and all four become form fields on the endpoint.
     */
    suspend fun sendLastWatchedPosition(id: Int, fileId: Int, progress: Long, progressPercent: Int ): Response<BaseResponse<Any>>
}
