/*
 * Signals an HTTP 401 response, with the code fixed at 401.
 */
package garratix.domain.remote

class UnauthorizedException(override val message: String? = null) : ApiException(401, message)
