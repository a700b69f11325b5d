package app.res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's drawable resources. */
object RDrawable {
    const val iconDefault = R.drawable.ic_search_item
    const val iconFocused = R.drawable.ic_search_item_focused
}
