package res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's color resources. */
object R_color {
    const val colorNormal = R.color.selector_item_normal
    const val colorSelected = R.color.selector_item_selected
    const val d = R.color.subtitleFocused
    const val f = R.color.scrubberNormal
    const val g = R.color.titleFocused
    const val i = R.color.subtitleNormal
    const val j = R.color.scrubberFocused
    const val n = R.color.titleNormal
}
