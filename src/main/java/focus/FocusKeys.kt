package focus

import garratix.tv.utils.views.KeyEventListener

/**
 * Key listener for a hidden view that holds focus while a screen fills its lists: it consumes
 * every key, so D-pad presses made before the content is ready do not move focus elsewhere. The
 * screen hides the holder and moves focus on once its content has loaded.
 */
fun focusKeyListener(): KeyEventListener = object : KeyEventListener() {
    override fun consumesEvents(): Boolean = true
}
