package app.res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's string resources. */
object RString {
    const val E = R.string.logout_message
    const val n = R.string.logout_confirm
    const val r = R.string.logout_title
    const val y = R.string.label_not_authorized_balance
    const val z = R.string.balance_amount
}
