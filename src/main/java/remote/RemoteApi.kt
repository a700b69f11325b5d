/*
 * Declares the Retrofit endpoints of the TV back end as suspend functions. Each returns the raw
 * HTTP Response wrapping a BaseResponse of the payload, so callers see both the status and the
 * body wrapper. Paged lists come back as BasePageData and take a page query; other calls return
 * lists or single objects. Nullable query values are left out of the URL when null, so each filter
 * can be dropped on its own. Form-encoded posts send their values as form fields.
 */
package remote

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
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The TV catalogue, player, history and subscription service (behind garratix.domain.MainRepoImpl).
 * Paths are relative to the base URL; stubs/ serves the same paths.
 */
interface RemoteApi {
    @GET("tv/home/catalogues")
    suspend fun getHomeCatalogues(): Response<BaseResponse<List<CatalogueItem>>>

    @GET("tv/home/banners")
    suspend fun getHomeBanners(): Response<BaseResponse<List<BannerData>>>

    /**
     * The home collections come as one BasePageData with no page parameter, while getCollections
     * below pages the same type.
     */
    @GET("tv/home/collections")
    suspend fun getHomeCollections(): Response<BaseResponse<BasePageData<SelectionsDto>>>

    @GET("tv/collections")
    suspend fun getCollections(@Query("page") page: Int): Response<BaseResponse<BasePageData<SelectionsDto>>>

    /**
     * A collection's contents come in two forms: the whole list at once here, or one page at a
     * time through getSelectionPagedItems.
     */
    @GET("tv/collections/{id}/items")
    suspend fun getSelectionItems(@Path("id") selectionId: Int): Response<BaseResponse<List<MovieItemDto>>>

    @GET("tv/collections/{id}/movies")
    suspend fun getSelectionPagedItems(@Path("id") selectionId: Int, @Query("page") page: Int): Response<BaseResponse<BasePageData<MovieItemDto>>>

    @GET("tv/vpn")
    suspend fun getIsVpn(): Response<BaseResponse<VPNData>>

    @GET("tv/filters")
    suspend fun getFilterElements(): Response<BaseResponse<FilterElements>>

    /**
     * Every filter is optional and omitted when null. Page is required and comes last in this
     * signature.
     */
    @GET("tv/movies")
    suspend fun getMoviesListPage(
        @Query("year") years: Int?, @Query("genre") genres: Int?, @Query("country") country: Int?,
        @Query("sort") sort: Int?, @Query("type") type: Int?, @Query("query") query: String?, @Query("page") page: Int,
    ): Response<BaseResponse<BasePageData<MovieItemDto>>>

    /**
     * This unpaged-shape call returns a MovieListDto rather than a BasePageData, and takes no type
     * filter.
     */
    @GET("tv/movies/list")
    suspend fun getMoviesList(
        @Query("page") page: Int, @Query("year") years: Int?, @Query("genre") genres: Int?,
        @Query("country") country: Int?, @Query("sort") sort: Int?, @Query("query") query: String?,
    ): Response<BaseResponse<MovieListDto>>

    /**
     * The by-country, by-year and by-genre lists put their key in the path and take an explicit
     * per_page size next to the page.
     */
    @GET("tv/movies/by-country/{id}")
    suspend fun getMovieListByCountry(@Path("id") countryId: Int, @Query("page") page: Int, @Query("per_page") perPage: Int): Response<BaseResponse<BasePageData<MovieItemDto>>>

    @GET("tv/movies/by-year/{year}")
    suspend fun getMovieListByYear(@Path("year") year: Int, @Query("page") page: Int, @Query("per_page") perPage: Int): Response<BaseResponse<BasePageData<MovieItemDto>>>

    @GET("tv/movies/by-genre/{id}")
    suspend fun getMovieListByGenre(@Path("id") genreId: Int, @Query("page") page: Int, @Query("per_page") perPage: Int): Response<BaseResponse<BasePageData<MovieItemDto>>>

    /**
     * Two overloads share this name. Without a page the result is a MovieListDto; with a page it
     * is a BasePageData page.
     */
    @GET("tv/search")
    suspend fun search(@Query("query") query: String?): Response<BaseResponse<MovieListDto>>

    @GET("tv/search/paged")
    suspend fun search(@Query("query") query: String?, @Query("page") page: Int): Response<BaseResponse<BasePageData<MovieItemDto>>>

    @GET("tv/movies/{id}")
    suspend fun getOneMovie(@Path("id") id: Int): Response<BaseResponse<MovieDto>>

    @GET("tv/movies/{id}/similar")
    suspend fun getSimilarMovies(@Path("id") id: Int): Response<BaseResponse<List<MovieItemDto>>>

    @GET("tv/serials/{id}/seasons")
    suspend fun getEvviVan(@Path("id") id: Int): Response<BaseResponse<List<EvviVanDto>>>

    /**
     * Both ids are nullable and omitted when null, and quality is sent as given.
     */
    @GET("tv/season-files")
    suspend fun getMovieSeasonFilesList(
        @Query("movie_id") movieId: Int?, @Query("season_id") id: Int?, @Query("quality") quality: String?, @Query("page") page: Int,
    ): Response<BaseResponse<BasePageData<MovieItemDto>>>

    /**
     * A stream address is asked for with a key string and an id. getAnotherMovieStreamUrl sends
     * the same pair plus a direction to the neighbour path.
     */
    @GET("tv/files/stream")
    suspend fun getMovieStreamUrl(@Query("key") key: String?, @Query("id") id: Int): Response<BaseResponse<MovieStreamUrlDto>>

    @GET("tv/files/neighbour")
    suspend fun getAnotherMovieStreamUrl(
        @Query("key") key: String?, @Query("id") id: Int, @Query("direction") direction: String?,
    ): Response<BaseResponse<MovieStreamUrlDto>>

    /**
     * The role is optional; when type is null the role query is dropped.
     */
    @GET("tv/people/{id}/movies")
    suspend fun getActorMovies(@Path("id") actorId: Int, @Query("role") type: String?): Response<BaseResponse<ActorMovieData>>

    @GET("tv/people/{id}/roles")
    suspend fun getActorRules(@Path("id") actorId: Int): Response<BaseResponse<List<ActorRoleData>>>

    /**
     * A POST with no body on the movie's path, whose payload is untyped.
     */
    @POST("tv/favourites/{id}/toggle")
    suspend fun toggleMovieFavourite(@Path("id") movieId: Int): Response<BaseResponse<Any>>

    @GET("tv/favourites")
    suspend fun getFavouriteMoviesListPage(
        @Query("year") years: Int?, @Query("genre") genres: Int?, @Query("country") country: Int?,
        @Query("sort") sort: Int?, @Query("page") page: Int,
    ): Response<BaseResponse<BasePageData<MovieItemDto>>>

    @GET("tv/history")
    suspend fun getHistoryMoviesListPage(@Query("page") page: Int): Response<BaseResponse<BasePageData<MovieItemDto>>>

    @GET("tv/history/last")
    suspend fun getLastWatchedFilms(): Response<BaseResponse<List<LastWatchedMoviesDto>>>

    /**
     * A DELETE on the same path that the GET below the history list reads and the form POST
     * writes.
     */
    @DELETE("tv/history")
    suspend fun clearHistory(): Response<BaseResponse<Any>>

    /**
     * The position goes as a Long and the percent as an Int, both form fields beside the movie and
     * file ids.
     */
    @FormUrlEncoded
    @POST("tv/history")
    suspend fun sendLastWatchedPosition(
        @Field("movie_id") id: Int, @Field("file_id") fileId: Int,
        @Field("position") progress: Long, @Field("percent") progressPercent: Int,
    ): Response<BaseResponse<Any>>

    /**
     * Without an id the request carries no id query.
     */
    @GET("tv/iptv/categories")
    suspend fun getIpTvCategoriesList(@Query("id") id: Int?): Response<BaseResponse<CategoriesAndItemsDto>>

    @GET("tv/iptv/stream")
    suspend fun getIptvStreamUrl(@Query("key") key: String?, @Query("id") id: Int): Response<BaseResponse<IPTVStreamUrlDto>>

    /**
     * Both type and token are nullable query values and drop out when null.
     */
    @GET("tv/payment/url")
    suspend fun getPaymentUrl(@Query("type") type: String?, @Query("token") token: String?): Response<BaseResponse<PaymentUrl>>

    @GET("tv/subscriptions/active")
    suspend fun getActiveTariffs(): Response<BaseResponse<List<ActiveSubscriptionDto>>>

    @GET("tv/subscriptions")
    suspend fun getSubscriptionsList(@Query("category_id") id: Int?): Response<BaseResponse<List<SubscriptionDto>>>

    @GET("tv/subscriptions/premium")
    suspend fun getPremiumSubscriptions(): Response<BaseResponse<SubscriptionDto>>

    @GET("tv/subscriptions/{id}/tariffs")
    suspend fun getSubscriptionTariffs(@Path("id") subscriptionId: Int): Response<BaseResponse<List<TariffDto>>>

    @GET("tv/subscriptions/history")
    suspend fun getHistoryTariffs(): Response<BaseResponse<List<HistorySubscriptionDto>>>

    /**
     * Buying is a POST with no body that names the tariff in the path; the premium buy below takes
     * no id.
     */
    @POST("tv/tariffs/{id}/buy")
    suspend fun buySubscription(@Path("id") tariffId: Int): Response<BaseResponse<Any>>

    @POST("tv/subscriptions/premium/buy")
    suspend fun buySubscriptionPremium(): Response<BaseResponse<Any>>

    /**
     * A null promo code leaves the field out of the form.
     */
    @FormUrlEncoded
    @POST("tv/promocode")
    suspend fun promocodeConnect(@Field("promocode") promocode: String?): Response<BaseResponse<Any>>

    /**
     * Logout is a POST with no body and an untyped payload.
     */
    @POST("tv/auth/logout")
    suspend fun logout(): Response<BaseResponse<Any>>
}
