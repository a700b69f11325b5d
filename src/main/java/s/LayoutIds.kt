package s

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's layout resources. */
object LayoutIds {
    const val activity_tv_web_view = R.layout.activity_tv_web_view
    const val item_actor = R.layout.item_actor
    const val viewKeyboard = R.layout.view_keyboard
    const val viewNumbersKeyboard = R.layout.view_numbers_keyboard
    const val view_garratix_tv_top_bar = R.layout.view_garratix_tv_top_bar
}
