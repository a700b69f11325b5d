/*
 * Holds a payment option's merchand value, display title and drawable resource ID.
 */
package uz.turontelecom.core.models.paymentMethods

import androidx.annotation.DrawableRes

data class PaymentMethodData(
    var merchand : String,
    var title : String,
    @DrawableRes
    var image : Int,

)
