package remote

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import uz.turontelecom.garratix.core.client.models.feedback.FeedBackResponse
import uz.turontelecom.garratix.core.client.models.feedback.SendFeedback
import uz.turontelecom.garratix.core.client.models.history.SaveHistoryResponse
import uz.turontelecom.garratix.core.client.models.tvLink.PlayVideoResponse

/**
 * The phone's comments and player service (FeedbackInteractor, PlayerInteractor). stubs/ serves
 * the same paths.
 */
interface ContentApi {
    /** movieId: FeedbackPresenter passes the movie id in the interactor's "page" slot and its page counter in the "pageSize" slot. */
    @GET("app/movies/{id}/comments")
    fun getFeedbacks(@Path("id") movieId: Int, @Query("sort") sort: String, @Query("page") pageSize: Int): Single<FeedBackResponse>

    @POST("app/comments")
    fun sendFeedback(@Body feedback: SendFeedback): Single<FeedBackResponse>

    @GET("app/files/{id}/play")
    fun getVideoLink(@Path("id") id: Int, @Query("type") type: String, @Query("hash") hash: String): Single<PlayVideoResponse>

    /** PlayerActivity passes the file id, the movie id, the position in seconds and 1 once watched to the end, in this order. */
    @FormUrlEncoded
    @POST("app/history")
    fun saveHistory(
        @Field("file_id") fileId: Int, @Field("movie_id") movieId: Int,
        @Field("position") position: Int, @Field("finished") finished: Int,
    ): Single<SaveHistoryResponse>
}
