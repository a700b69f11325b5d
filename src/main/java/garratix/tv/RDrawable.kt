package garratix.tv

import uz.turontelecom.garratix.R

/** Maps the names this package's code uses to the app's drawable resources. */
object RDrawable {
    const val focusBackground = R.drawable.bg_poster_focused
    const val unfocusedBackground = R.drawable.bg_poster_unfocused
}
