/*
 * Maps the phone's catalogue reads onto the server's app/ endpoints. Every call is a GET that
 * returns an RxJava Single. Paged lists take a page query. Several methods request the same path,
 * so only the set of query parameters separates them. Channel streams also carry the hash value
 * the caller passes.
 */
package api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import uz.turontelecom.core.models.filter.FilterData
import uz.turontelecom.core.models.start.ResponseData
import uz.turontelecom.garratix.core.client.models.collections.CollectionListResponse
import uz.turontelecom.garratix.core.client.models.favourite.FavouriteResponse
import uz.turontelecom.garratix.core.client.models.history.HistoryResponse
import uz.turontelecom.garratix.core.client.models.main.HomeResponse
import uz.turontelecom.garratix.core.client.models.movieCollection.MovieCollectionResponse
import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryResponse
import uz.turontelecom.garratix.core.client.models.tvCategorized.channels.CategoryTvListResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse
import uz.turontelecom.garratix.core.client.models.videoList.MovieListResponse

/**
 * The phone's catalogue service (also called as sh.MovieApi, network.MovieApi and app.api.MovieApi):
 * start data, home, lists, search, filters, collections, favourites, history, TV channels and
 * stream links. stubs/ serves the same paths.
 */
interface MovieApi {
    /**
     * version is sent as a query parameter on every start request.
     */
    @GET("app/start")
    fun getStartData(@Query("version") version: Int): Single<ResponseData>

    @GET("app/home")
    fun getHome(): Single<HomeResponse>

    /**
     * getMovies, getMoviesWithFilter and searchMovies all request app/movies; only their query
     * parameters differ.
     */
    @GET("app/movies")
    fun getMovies(@Query("page") page: Int, @Query("module_id") moduleId: Int): Single<MovieListResponse>

    /**
     * Each map entry becomes one query parameter, with key and value sent as given. An empty map
     * requests app/movies with no query at all, so the filter's choices decide every parameter.
     */
    @GET("app/movies")
    fun getMoviesWithFilter(@QueryMap options: Map<String, String>): Single<MovieListResponse>

    @GET("app/movies")
    fun searchMovies(@Query("query") text: String, @Query("page") page: Int, @Query("module_id") moduleId: Int): Single<MovieListResponse>

    @GET("app/search")
    fun search(@Query("query") text: String, @Query("page") page: Int): Single<MovieListResponse>

    /**
     * Same as search, with an added year query. year is a non-null Int, so it is sent on every
     * call.
     */
    @GET("app/search")
    fun searchByYear(@Query("query") text: String, @Query("page") page: Int, @Query("year") year: Int): Single<MovieListResponse>

    @GET("app/filters")
    fun getFilter(): Single<FilterData>

    @GET("app/collections")
    fun collection(@Query("page") page: Int): Single<CollectionListResponse>

    @GET("app/movie-collections")
    fun getMovieCollection(@Query("page") page: Int): Single<MovieCollectionResponse>

    @GET("app/favourites")
    fun loadFavourites(@Query("page") page: Int): Single<FavouriteResponse>

    @GET("app/history")
    fun getHistory(@Query("page") page: Int): Single<HistoryResponse>

    /** A channel's stream (HomeInteractor for a channel tapped in a home row, TvInteractor, ChannelPlayer). */
    @GET("app/tv/channels/{id}/stream")
    fun getChannelStream(@Path("id") id: Int, @Query("hash") hash: String): Single<PlayVideoResponse>

    @GET("app/tv/categories")
    fun getCategories(): Single<CategoryResponse>

    @GET("app/tv/categories/{id}/channels")
    fun getChannels(@Path("id") categoryId: Int): Single<CategoryTvListResponse>

    /**
     * Same path as getChannels with the id in the same place, so the two send identical requests
     * for the same id.
     */
    @GET("app/tv/categories/{id}/channels")
    fun getCategoryChannels(@Path("id") id: Int): Single<CategoryTvListResponse>
}
