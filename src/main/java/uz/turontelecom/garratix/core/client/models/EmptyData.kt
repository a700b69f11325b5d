/*
 * Groups a title, header, footer and an integer image value.
 */
package uz.turontelecom.garratix.core.client.models

import androidx.annotation.Keep

@Keep
data class EmptyData(
    var title: String,
    var image: Int,
    var header: String,
    var footer: String
)
