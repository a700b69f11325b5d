/*
 * Image view for remote-control navigation that turns its own key events into calls on one
 * KeyEventListener and dims itself when disabled. The key listener set in init sends each key
 * event to handleKeyEvent. That method records every press in lastKeyEvent and reports press and
 * release for Enter, D-pad centre and the four arrows. It reports a click when a released key
 * matches the recorded press. setLastKeyEvent drops that record after two seconds.
 */
package garratix.tv.utils.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import kotlin.Pair
import garratix.tv.utils.views.KeyEventListener

class GarratixTvImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var keyEventListener: KeyEventListener? = null
    /**
     * Holds (keyCode, ACTION_DOWN) of the latest press, or null once its two-second timer clears
     * it; only the key code is read back.
     */
    private var lastKeyEvent: Pair<Int, Int>? = null

    companion object {
        private fun handleKeyEvent(imageView: GarratixTvImageView, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Every down event, including auto-repeats of a held key, stores a new Pair, so the
            // two-second window restarts from the latest repeat.
            if (event.action == KeyEvent.ACTION_DOWN) imageView.setLastKeyEvent(Pair(keyCode, event.action))
            // Releasing the key that was pressed within the last two seconds counts as a click.
            val isLastKey = if (event.action == KeyEvent.ACTION_UP) {
                // Only the newest press counts: press Up, press Left, then release Up, and first
                // is Left, so Up gives no click.
                imageView.lastKeyEvent?.first == keyCode
            } else false
            // With no listener every branch calls nothing and returns false. Otherwise the
            // consumes call decides whether the event stops here or goes on to default handling;
            // other key codes always pass through.
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (event.action == KeyEvent.ACTION_DOWN) imageView.keyEventListener?.onCenterPressed() else
                        if (event.action == KeyEvent.ACTION_UP) imageView.keyEventListener?.onCenterReleased()
                    // For the same up event, Clicked fires after Released.
                    if (isLastKey) imageView.keyEventListener?.onCenterClicked()
                    return imageView.keyEventListener?.consumesCenter() ?: false
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (event.action == KeyEvent.ACTION_DOWN) imageView.keyEventListener?.onUpPressed() else
                        if (event.action == KeyEvent.ACTION_UP) imageView.keyEventListener?.onUpReleased()
                    if (isLastKey) imageView.keyEventListener?.onUpClicked()
                    return imageView.keyEventListener?.consumesUp() ?: false
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (event.action == KeyEvent.ACTION_DOWN) imageView.keyEventListener?.onDownPressed() else
                        if (event.action == KeyEvent.ACTION_UP) imageView.keyEventListener?.onDownReleased()
                    if (isLastKey) imageView.keyEventListener?.onDownClicked()
                    return imageView.keyEventListener?.consumesDown() ?: false
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) imageView.keyEventListener?.onRightPressed() else
                        if (event.action == KeyEvent.ACTION_UP) imageView.keyEventListener?.onRightReleased()
                    if (isLastKey) imageView.keyEventListener?.onRightClicked()
                    return imageView.keyEventListener?.consumesRight() ?: false
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) imageView.keyEventListener?.onLeftPressed() else
                        if (event.action == KeyEvent.ACTION_UP) imageView.keyEventListener?.onLeftReleased()
                    if (isLastKey) imageView.keyEventListener?.onLeftClicked()
                    return imageView.keyEventListener?.consumesLeft() ?: false
                }
                else -> return false
            }
        }

        private fun clearLastKeyEvent(imageView: GarratixTvImageView) {
            imageView.lastKeyEvent = null
        }
    }

    private fun setLastKeyEvent(keyEvent: Pair<Int, Int>) {
        lastKeyEvent = keyEvent
        // Handler() posts to the calling thread's Looper. The identity check keeps an older timer
        // from clearing a newer press: a repeat at 1.5 s replaces the Pair, so the first timer at
        // 2 s finds another object and leaves it.
        Handler().postDelayed({ if (lastKeyEvent === keyEvent) clearLastKeyEvent(this) }, 2000)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled views draw at half opacity, enabled ones fully opaque.
        alpha = if (enabled) 1.0f else 0.5f
    }

    init {
        val imageView = this
        setOnKeyListener { view, keyCode, event ->
            handleKeyEvent(imageView, view, keyCode, event)
        }
    }

    /**
     * Replaces any earlier listener; only one receives callbacks.
     */
    fun setOnKeyEventListener(l: KeyEventListener) {
        keyEventListener = l
    }

}
