package garratix.domain.remote

import garratix.tv.data.tv.models.SessionDto
import java.io.IOException

/*
 * The errors that BaseUseCase, BasePagingSource and CollectionsPagingSource turn HTTP codes into,
 * and that the app.ui3 bases tell apart in handleError.
 */

/** 409: the session limit is reached; sessions lists the open ones (empty when the body had none). */
class ConflictException(override val message: String?, sessions: List<SessionDto>?) : ApiException(409, message) {
    val sessions: List<SessionDto> = sessions ?: emptyList()
}

/** 402 */
class PaymentRequiredException(override val message: String? = null) : ApiException(402, message)

/** 403 */
class ForbiddenException(override val message: String? = null) : ApiException(403, message)

/** 404 */
class NotFoundException(override val message: String? = null) : ApiException(404, message)

/** 422: the request failed validation. */
class UnprocessableEntityException(override val message: String? = null) : ApiException(422, message)

/** 500 */
class InternalServerException(override val message: String? = null) : ApiException(500, message)

/** The host could not be reached. */
class NoConnectionException(override val message: String) : IOException(message)

/** A message for the user that is not an error. */
class InfoException(override val message: String? = null) : Exception(message)

/** An error of no known kind. */
class UnknownException(override val message: String? = null) : Exception(message)
