/*
 * Reply to an info edit; data may be null and holds untyped items.
 */
package uz.turontelecom.garratix.core.client.models.edit_info

data class EditInfoResponse(
    val code: Int,
    val data: List<Any>?,
    val message: String,
    val status: Boolean
)
