/*
 * An empty FrameLayout subclass; @JvmOverloads generates the constructors that layout inflation
 * and code need to create it.
 */
package garratix.tv.ui.activities.movie_player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MoviePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

}
