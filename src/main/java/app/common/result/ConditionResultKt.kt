/*
 * Passes the failure's throwable to body only when the flag is false and the resource is Failure.
 */
package app.common.result

inline fun <T> ConditionResult<T>.onConditionFailure(body: (throwable: Throwable) -> Unit) {
    resource.let { result ->
        if (isConditionTrue.not() && result is Resource.Failure) {
            body(result.error)
        }
    }
}
