/*
 * Retrofit turns each method into an HTTP request on the phone Retrofit: {id} path segments take
 * the annotated argument, and @Query values are appended to the URL. Every call returns an RxJava
 * Single that emits the parsed body once or ends with an error. With the Rx call adapter the
 * request is sent only when the Single is subscribed.
 */
package api

import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import uz.turontelecom.garratix.core.client.models.history.SaveHistoryResponse
import uz.turontelecom.garratix.core.client.models.seasons.SeasonModuleResponse
import uz.turontelecom.garratix.core.client.models.seasons.seasonData.SeasonDataResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse

/**
 * The phone's serial service (MediaInteractor): seasons, their episode files, play and download
 * links, watch positions. stubs/ serves the same paths.
 */
interface ApiService {
    @GET("app/serials/{id}/seasons")
    fun getSeasonModules(@Path("id") seasonId: Int, @Query("order") order: String): Single<SeasonModuleResponse>

    /**
     * seasonId fills the path, and the module, user, sort order and page travel as query
     * parameters. All five are non-null parameters, so each request carries all four query values.
     */
    @GET("app/seasons/{id}/files")
    fun getSeasonData(
        @Path("id") seasonId: Int, @Query("module_id") moduleId: Int, @Query("user_id") userId: Long,
        @Query("sort") sort: String, @Query("page") page: Int,
    ): Single<SeasonDataResponse>

    @GET("app/files/{id}/play")
    fun getPlayLink(@Path("id") id: Int, @Query("type") type: String, @Query("hash") hash: String): Single<PlayVideoResponse>

    @GET("app/files/{id}/download")
    fun getDownloadLink(@Path("id") id: Int, @Query("hash") hash: String): Single<PlayVideoResponse>

    /** Fetches a download link itself, to see whether it answers. */
    @GET
    fun checkLink(@Url link: String): Single<ResponseBody>

    /**
     * Sent as a url-encoded form body. seasonId goes under movie_id and episodeId under file_id,
     * with position and duration as plain integers beside them.
     */
    @FormUrlEncoded
    @POST("app/history")
    fun saveHistory(
        @Field("movie_id") seasonId: Int, @Field("file_id") episodeId: Int,
        @Field("position") position: Int, @Field("duration") duration: Int,
    ): Single<SaveHistoryResponse>
}
