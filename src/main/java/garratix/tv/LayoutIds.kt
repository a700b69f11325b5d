package garratix.tv

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's layout resources. */
object LayoutIds {
    const val seasonItem = R.layout.item_season
}
