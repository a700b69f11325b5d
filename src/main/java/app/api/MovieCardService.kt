/*
 * Retrofit interface for the phone's movie card. It fetches a card, toggles its favourite, gets
 * play or download links and saves a watch position, each as an RxJava Single.
 */
package app.api

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import uz.turontelecom.garratix.core.client.models.history.SaveHistoryResponse
import uz.turontelecom.garratix.core.client.models.movieCardResponse.MovieCardResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse

/**
 * The phone's movie card service (MovieCardInteractor). stubs/ serves the same paths.
 */
interface MovieCardService {
    @GET("app/movies/{id}")
    fun getMovieCard(@Path("id") movieID: Int): Single<MovieCardResponse>

    /** The card's favourite button (MovieCardPresenter.toggleFavourite): toggles the favourite and answers the card. */
    @POST("app/favourites/{id}/toggle")
    fun toggleFavourite(@Path("id") movieID: Int): Single<MovieCardResponse>

    /**
     * movieID fills the files path segment, the same path ApiService.getDownloadLink uses with a
     * file id. The hash goes along as a query parameter.
     */
    @GET("app/files/{id}/download")
    fun getDownloadLink(@Path("id") movieID: Int, @Query("hash") hash: String): Single<PlayVideoResponse>

    @GET("app/files/{id}/play")
    fun getVideoUrl(@Path("id") movieID: Int, @Query("type") type: String, @Query("hash") hash: String): Single<PlayVideoResponse>

    /**
     * Unlike ApiService.saveHistory, this call sends no file id and adds a remaining field. It
     * sends four form fields: movie_id, duration, position and remaining.
     */
    @FormUrlEncoded
    @POST("app/history")
    fun saveHistory(
        @Field("movie_id") movieID: Int, @Field("duration") totalDuration: Int,
        @Field("position") lastPosition: Int, @Field("remaining") remainingDuration: Int,
    ): Single<SaveHistoryResponse>
}
