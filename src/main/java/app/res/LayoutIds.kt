package app.res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's layout resources. */
object LayoutIds {
    const val Y = R.layout.page_profile
    const val itemSearchMovie = R.layout.item_search_movie
    const val item_selection = R.layout.item_selection
    const val pageSearch = R.layout.page_search
}
