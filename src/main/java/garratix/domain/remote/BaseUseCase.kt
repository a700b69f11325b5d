/*
 * Shared response handling for use cases. Each helper runs a suspending Retrofit call, unwraps the
 * data field of the response envelope, and returns failures as Resource.Failure instead of
 * throwing. handle returns a single Resource, handleFlow wraps the same steps in a one-item Flow,
 * and handleX works on responses that have no envelope. Non-2xx codes go through toException,
 * which maps the status code to a typed exception built from the parsed error message.
 */
package garratix.domain.remote

import app.common.result.BaseError
import app.common.result.BaseResponse
import app.common.result.Resource
import app.data.prefs.Session
import garratix.tv.data.tv.models.SessionDto
import retrofit2.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

abstract class BaseUseCase(protected val appCache: Session) {

    protected suspend fun <T : Any> handle(block: suspend () -> Response<BaseResponse<T>>): Resource<T> {
        return try {
            val response = block()
            val data = response.body()?.data
            // The error body is read as a string once here and reused for both the BaseError parse
            // and toException, since OkHttp lets a response body be consumed only once.
            val stringBody = response.errorBody()?.string()
            // Parsed error payload, null when missing or malformed
            val errorBody: BaseError? = try {
                com.google.gson.Gson().fromJson(stringBody, object: com.google.gson.reflect.TypeToken<BaseError>() {}.type)
            } catch (e: Throwable) {
                null
            }
            // A 2xx response with a null body or null data field counts as a failure, not as an
            // empty success.
            if (response.isSuccessful) {
                if (response.body() != null) {
                    if (data != null) {
                        return Resource.Success(data)
                    }

                }
                return Resource.Failure(NoDataException())
            } else {
                // The exception is thrown here only to be caught below and wrapped as
                // Resource.Failure.
                throw toException(response.code(), stringBody, errorBody?.message)
            }
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    /**
     * The catch operator turns exceptions from the request, the missing-data check and the status
     * mapping into a single emitted Failure.
     */
    protected suspend fun <T : Any> handleFlow(block: suspend () -> Response<BaseResponse<T>>): Flow<Resource<T>> =
        flow<Resource<T>> {
            val response = block()
            val data = response.body()?.data
            val stringBody = response.errorBody()?.string()
            val errorBody: BaseError? = try {
                com.google.gson.Gson().fromJson(stringBody, object: com.google.gson.reflect.TypeToken<BaseError>() {}.type)
            } catch (e: Throwable) {
                null
            }
            if (response.isSuccessful) {
                if (response.body() != null) {
                    if (data != null) {
                        emit(Resource.Success(data))
                        return@flow
                    }

                }
                throw NoDataException()
            } else {
                throw toException(response.code(), stringBody, errorBody?.message)
            }
        }.catch {
            emit(Resource.Failure(it))
        }

    /**
     * Works like handle, but the response body itself is the result, with no envelope to unwrap.
     */
    protected suspend fun <T : Any> handleX(block: suspend () -> Response<T>): Resource<T> {
        return try {
            val response = block()
            val data = response.body()
            val stringBody = response.errorBody()?.string()
            val errorBody: BaseError? = try {
                com.google.gson.Gson().fromJson(stringBody, object: com.google.gson.reflect.TypeToken<BaseError>() {}.type)
            } catch (e: Throwable) {
                null
            }

            if (response.isSuccessful) {
                if (data != null) {
                    return Resource.Success(data)
                }
                return Resource.Failure(NoDataException())
            } else {
                throw toException(response.code(), stringBody, errorBody?.message)
            }
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    /**
     * Codes without their own case, such as 400, fall back to a plain ApiException.
     */
    protected fun toException(code: Int, bodyString: String?, errorMessage: String?): Throwable {
        return when (code) {
            // Example: a 409 whose body parses as a response with a session list yields a
            // ConflictException carrying that list. An unparseable body leaves the list null.
            409 -> {
                // A conflict body carries the list of sessions
                val listType = object : com.google.gson.reflect.TypeToken<BaseResponse<List<SessionDto>>>() {}.type

                val errorBody = try {
                    com.google.gson.Gson().fromJson<BaseResponse<List<SessionDto>>>(bodyString, listType)
                } catch (e: Throwable) {
                    null
                }

                ConflictException(errorMessage, errorBody?.data)
            }
            422 -> {
                UnprocessableEntityException(errorMessage)
            }
            500 -> {
                InternalServerException(errorMessage)
            }
            401 -> {
                UnauthorizedException(errorMessage)
            }
            402 -> {
                PaymentRequiredException(errorMessage)
            }
            403 -> {
                ForbiddenException(errorMessage)
            }
            404 -> {
                NotFoundException(errorMessage)
            }
            else -> ApiException(code, errorMessage)
        }
    }
}
