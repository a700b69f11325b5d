package res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's drawable resources. */
object RDrawable {
    const val buyIcon = R.drawable.buy_icon
    const val clear_icon = R.drawable.clear_icon
    const val dialogIcon = R.drawable.dialog_icon
    const val lockIcon = R.drawable.lock_icon
    const val okIcon = R.drawable.ok_icon
    const val selectedIcon = R.drawable.selected_icon
    const val successIcon = R.drawable.success_icon
    const val z = R.drawable.poster_placeholder
}
