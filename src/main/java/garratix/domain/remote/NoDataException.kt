/*
 * Signals a successful response that carried no usable data payload.
 */
package garratix.domain.remote

class NoDataException(code: Int? = null) : ApiException(code)
