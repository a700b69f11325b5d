/*
 * Gives an AppCompatButton the same D-pad and Enter key routing as GarratixTVLinearLayout. Each
 * direction and the center key produce key-down, key-up and click callbacks on a KeyEventListener,
 * and that direction's event method decides the return value. A click requires a matching key down
 * recorded no more than two seconds earlier.
 */
package garratix.tv.utils.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import kotlin.Pair
import garratix.tv.utils.views.KeyEventListener

class GarratixTvButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    private var keyEventListener: KeyEventListener? = null
    /**
     * Stores the last key down as (key code, ACTION_DOWN). It expires two seconds after being
     * stored unless a newer key down replaces it first.
     */
    private var lastKeyEvent: Pair<Int, Int>? = null

    init {
        // Runs as the view's OnKeyListener. Actions other than down and up trigger none of the
        // down, up or click callbacks but still return the direction's event result.
        fun handleKeyEvent(v: View, keyCode: Int, event: KeyEvent): Boolean {
            // Storing happens before the branch, so a key down on any key, even one this handler
            // ignores, replaces the stored entry and cancels a pending click.
            if (event.action == KeyEvent.ACTION_DOWN) {
                setLastKeyEvent(Pair(keyCode, event.action))
            }
            // Example: right down at 0 ms and right up at 300 ms gives a right click. Right down,
            // then left down, then right up gives none, because the stored key is then left.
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
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        keyEventListener?.onCenterKeyDown()
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        keyEventListener?.onCenterKeyUp()
                    }
                    if (isKeyActionUpEvent) {
                        keyEventListener?.onCenterKeyClick()
                    }
                    // Center callbacks cover both DPAD_CENTER and ENTER. The onCenterEvent result
                    // is returned, or false when no listener is set.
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
        // The delayed clear runs on the looper of the thread that created this Handler, which here
        // is the thread delivering key events.
        Handler().postDelayed({ if (lastKeyEvent === keyEvent) clearLastKeyEvent() }, 2 * 1000L)
    }

    fun setOnKeyEventListener(listener: KeyEventListener) {
        keyEventListener = listener
    }
}
