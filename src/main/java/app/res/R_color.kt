package app.res

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's color resources. */
object R_color {
    const val b = R.color.profile_text_focused
    const val detailDefault = R.color.detailDefault
    const val detailFocused = R.color.detailFocused
    const val h = R.color.profile_value_normal
    const val n = R.color.profile_label_normal
    const val titleDefault = R.color.titleDefault
    const val titleFocused = R.color.titleFocused
}
