/*
 * Maps the phone's account calls onto the server's app/ endpoints through Retrofit, and each call
 * returns an RxJava Single. Requests are sent in two ways: the @Body methods serialise their
 * argument through the converter, and the @FormUrlEncoded ones send url-encoded fields. Phone
 * sign-in takes two calls: sendCode with the number, then confirmCode with the same number and the
 * code received. Only confirmCode answers a SignInResponse, as signIn and loginWithSocial do.
 */
package api

import auth.SignInParams
import garratix.tv.data.tv.requests.SignInSocial
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import uz.turontelecom.core.models.start.ResponseData
import uz.turontelecom.garratix.core.client.models.ChangePassword
import uz.turontelecom.garratix.core.client.models.UserReset
import uz.turontelecom.garratix.core.client.models.UserResetResponse
import uz.turontelecom.garratix.core.client.models.add_device.AddDeviceByCodeResponse
import uz.turontelecom.garratix.core.client.models.edit_info.EditInfoResponse
import uz.turontelecom.garratix.core.client.models.getMe1.GetMeResponce1
import uz.turontelecom.garratix.core.client.models.logOut.ResponseLogOut
import uz.turontelecom.garratix.core.client.models.sessionDestroy.SessionResponse
import uz.turontelecom.garratix.core.client.models.sessions.SessionsListResponse
import uz.turontelecom.garratix.core.client.models.signIn.SignInResponse
import uz.turontelecom.garratix.core.client.models.signUp.SignUp
import uz.turontelecom.garratix.core.client.models.tariffHistory.HistoryTariffResponse

/**
 * The phone's account service (also called as sh.AuthApi and remote.AuthApi): sign-in by
 * username/password, by phone with an SMS code and by social token; sign-up; profile; passwords;
 * sessions; device linking; tariff history. stubs/ serves the same paths.
 */
interface AuthApi {
    /**
     * The SignInParams object is serialised whole as the JSON request body.
     */
    @POST("app/auth/login")
    fun signIn(@Body signIn: SignInParams): Single<SignInResponse>

    /**
     * The answer is typed Any, so the body is read without a fixed model. Whether the Single
     * succeeds or fails is what tells the caller the request went through.
     */
    @FormUrlEncoded
    @POST("app/auth/code")
    fun sendCode(@Field("phone") phone: String): Single<Any>

    @FormUrlEncoded
    @POST("app/auth/confirm")
    fun confirmCode(@Field("phone") phone: String, @Field("code") code: String): Single<SignInResponse>

    @POST("app/auth/social")
    fun loginWithSocial(@Body signIn: SignInSocial): Single<SignInResponse>

    @POST("app/auth/signup")
    fun signUp(@Body userData: SignUp): Single<ResponseData>

    /**
     * This is the only method here that takes the Authorization header as an argument. The value
     * is sent exactly as passed, so the caller builds the whole header value.
     */
    @GET("app/me")
    fun getMe(@Header("Authorization") token: String): Single<GetMeResponce1>

    @POST("app/auth/logout")
    fun logOut(): Single<ResponseLogOut>

    /**
     * Only full_name is sent, so this call edits nothing but the name.
     */
    @FormUrlEncoded
    @POST("app/me/edit")
    fun editInfo(@Field("full_name") name: String): Single<EditInfoResponse>

    @POST("app/me/password")
    fun changePassword(@Body changePassword: ChangePassword): Single<UserResetResponse>

    @POST("app/auth/reset-password")
    fun resetPassword(@Body userReset: UserReset): Single<UserResetResponse>

    @GET("app/sessions")
    fun getSessions(): Single<SessionsListResponse>

    /**
     * Ends one session, named by its id in the path. destroySessions below sends DELETE to the
     * collection path with no id.
     */
    @DELETE("app/sessions/{id}")
    fun destroySession(@Path("id") sessionId: String): Single<SessionResponse>

    @DELETE("app/sessions")
    fun destroySessions(): Single<SessionResponse>

    @FormUrlEncoded
    @POST("app/devices/by-code")
    fun addDeviceByCode(@Field("code") code: String): Single<AddDeviceByCodeResponse>

    /**
     * Sends the same code form field as addDeviceByCode and answers the same model. Only the path
     * differs, so the endpoint is what tells the two kinds of code apart.
     */
    @FormUrlEncoded
    @POST("app/devices/by-activation-code")
    fun addDeviceByActivationCode(@Field("code") code: String): Single<AddDeviceByCodeResponse>

    @GET("app/tariffs/history")
    fun tariffHistory(): Single<HistoryTariffResponse>
}
