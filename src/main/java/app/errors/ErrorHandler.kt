package app.errors

import io.reactivex.rxjava3.functions.Function
import movies.errors.ErrorHandler as ErrorCallback
import java.io.IOException
import retrofit2.HttpException

/**
 * It handles base throwable exceptions we can catch
 */
open class ErrorHandler<T>(private var errorListener: ErrorCallback?) : Function<Throwable, T> {

    /**
     * Checks Exceptions type and calling errorListener
     * @param throwable from should be mapped
     * @return null, everytime
     */
    override fun apply(throwable: Throwable): T? {
        // Only IOException, HttpException and NullPointerException reach the listener, and HttpException skips both
        // callbacks, so just the first two are reported.
        if (throwable is IOException || throwable is HttpException || throwable is NullPointerException) {
            errorListener?.run {
                val isApiException = throwable is HttpException
                if (!isApiException)
                    onException(throwable)
                val isNpe = throwable is NullPointerException
                if (!isApiException)
                    onError(throwable.message ?: "An error occurred")
            }
        }
        // Returns null for every throwable, reported or not.
        return null
    }
}
