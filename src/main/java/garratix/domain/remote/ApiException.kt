/*
 * Base exception for failed API calls, passing its optional message to Exception.
 */
package garratix.domain.remote

open class ApiException(
    code: Int? = null,
    override val message: String? = null,
) : Exception(message)
