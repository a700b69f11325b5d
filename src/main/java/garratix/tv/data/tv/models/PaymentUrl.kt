/*
 * Wraps a single payment URL string received as one field.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class PaymentUrl(val url: String)
