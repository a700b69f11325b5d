/*
 * Wraps the code, status flag, message and nullable payload of an add-device reply.
 */
package uz.turontelecom.garratix.core.client.models.add_device

data class AddDeviceByCodeResponse(
    val code: Int,
    val data: AddDeviceByCodeData?,
    val message: String,
    val status: Boolean
)
