/*
 * Sealed outcome of async work: a Loading singleton, Success carrying data plus a status code
 * defaulting to 200, or Failure wrapping a throwable.
 */
package app.common.result

sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    data class Success<out T>(val data: T, val statusCode: Int = 200) : Resource<T>() {
        override fun toString() = "Resource(data=$data, statusCode=$statusCode)"
    }
    data class Failure(val error: Throwable) : Resource<Nothing>() {
        override fun toString() = "Error(error=$error)"
    }
}
