/*
 * A LinearLayoutCompat that turns D-pad and Enter key events into calls on a KeyEventListener. For
 * each of up, right, down, left and center it reports key down, key up and a click, then lets the
 * listener decide whether the event is consumed. A click fires on key up only if the last recorded
 * key down, kept for two seconds, was the same key. Until setOnKeyEventListener is called, every
 * key returns false.
 */
package garratix.tv.utils.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import kotlin.Pair
import garratix.tv.utils.views.KeyEventListener

class GarratixTVLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private var keyEventListener: KeyEventListener? = null
    /**
     * Holds the key code and action of the most recent key down. The action is always ACTION_DOWN
     * because only down events are stored, and a pending timer clears the entry two seconds later.
     */
    private var lastKeyEvent: Pair<Int, Int>? = null

    init {
        fun handleKeyEvent(v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                setLastKeyEvent(Pair(keyCode, event.action))
            }
            // True on a key up whose key code matches the stored key down. Pressing right and
            // releasing it within two seconds qualifies. Releasing after the entry expired, or
            // after another key was pressed, does not.
            val isKeyActionUpEvent = event.action == KeyEvent.ACTION_UP && lastKeyEvent?.first == keyCode
            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        keyEventListener?.onUpKeyDown()
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        keyEventListener?.onUpKeyUp()
                    }
                    if (isKeyActionUpEvent) {
                        keyEventListener?.onUpKeyClick()
                    }
                    // The onUpEvent result becomes the return value for both down and up events.
                    // With no listener, the event is not consumed.
                    keyEventListener?.onUpEvent() ?: false
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        keyEventListener?.onRightKeyDown()
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        keyEventListener?.onRightKeyUp()
                    }
                    if (isKeyActionUpEvent) {
                        keyEventListener?.onRightKeyClick()
                    }
                    keyEventListener?.onRightEvent() ?: false
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        keyEventListener?.onDownKeyDown()
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        keyEventListener?.onDownKeyUp()
                    }
                    if (isKeyActionUpEvent) {
                        keyEventListener?.onDownKeyClick()
                    }
                    keyEventListener?.onDownEvent() ?: false
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        keyEventListener?.onLeftKeyDown()
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        keyEventListener?.onLeftKeyUp()
                    }
                    if (isKeyActionUpEvent) {
                        keyEventListener?.onLeftKeyClick()
                    }
                    keyEventListener?.onLeftEvent() ?: false
                }
                // DPAD_CENTER and ENTER share one branch, so both reach the same center callbacks.
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        keyEventListener?.onCenterKeyDown()
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        keyEventListener?.onCenterKeyUp()
                    }
                    if (isKeyActionUpEvent) {
                        keyEventListener?.onCenterKeyClick()
                    }
                    keyEventListener?.onCenterEvent() ?: false
                }
                else -> false // Event wasn't consumed
            }
        }

        setOnKeyListener { v, keyCode, event -> handleKeyEvent(v, keyCode, event) }
    }

    private fun clearLastKeyEvent() {
        lastKeyEvent = null
    }

    private fun setLastKeyEvent(keyEvent: Pair<Int, Int>) {
        lastKeyEvent = keyEvent
        // The identity check stops an older timer from clearing a newer key down. Each press
        // stores a new Pair, so only the timer posted with that same Pair can clear it.
        Handler().postDelayed({ if (lastKeyEvent === keyEvent) clearLastKeyEvent() }, 2 * 1000L)
    }

    fun setOnKeyEventListener(listener: KeyEventListener) {
        keyEventListener = listener
    }
}
