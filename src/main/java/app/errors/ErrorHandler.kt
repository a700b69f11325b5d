package app.errors

import io.reactivex.rxjava3.functions.Function as d_2
import movies.errors.ErrorHandler as ErrorCallback
import java.io.IOException
import retrofit2.HttpException as j_2

/**
 * It handles base throwable exceptions we can catch
 */
open class ErrorHandler<T>(private var errorListener: ErrorCallback?) : d_2<Throwable, T> {

    /**
     * Checks Exceptions type and calling errorListener
     * @param throwable from should be mapped
     * @return null, everytime
     */
    override fun apply(throwable: Throwable): T? {
        // Only IOException, j_2 and NullPointerException reach the listener, and j_2 skips both
        // callbacks, so just the first two are reported.
        if (throwable is IOException || throwable is j_2 || throwable is NullPointerException) {
            errorListener?.run {
                val isApiException = throwable is j_2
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
