/*
 * Radio button for remote-control navigation that turns its own key events into calls on one
 * KeyEventListener. The key listener installed in init routes each event to handleKeyEvent. That
 * method remembers the latest press in lastKeyEvent and reports press and release for Enter, D-pad
 * centre and the arrows. When a release matches the remembered key, it also reports a click.
 * setLastKeyEvent forgets the press after two seconds.
 */
package garratix.tv.utils.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatRadioButton
import kotlin.Pair
import garratix.tv.utils.views.KeyEventListener

class GarratixTvRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatRadioButton(context, attrs, defStyleAttr) {
    private var keyEventListener: KeyEventListener? = null
    /**
     * The last pressed (keyCode, ACTION_DOWN), or null when no press is newer than two seconds;
     * the stored action is never read.
     */
    private var lastKeyEvent: Pair<Int, Int>? = null

    companion object {
        private fun handleKeyEvent(radioButton: GarratixTvRadioButton, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Each down, auto-repeats included, stores a fresh Pair, so holding a key keeps its
            // click window open from the last repeat.
            if (event.action == KeyEvent.ACTION_DOWN) radioButton.setLastKeyEvent(Pair(keyCode, event.action))
            // Releasing the key that was pressed within the last two seconds counts as a click.
            val isLastKey = if (event.action == KeyEvent.ACTION_UP) {
                // Compares with the newest press only: pressing Down then Right and releasing Down
                // yields no click for Down.
                radioButton.lastKeyEvent?.first == keyCode
            } else false
            // Returns false when no listener is set or the key is not one of the six handled
            // codes, leaving the event to the radio button's default handling.
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (event.action == KeyEvent.ACTION_DOWN) radioButton.keyEventListener?.onCenterPressed() else
                        if (event.action == KeyEvent.ACTION_UP) radioButton.keyEventListener?.onCenterReleased()
                    if (isLastKey) radioButton.keyEventListener?.onCenterClicked()
                    // The listener alone decides whether centre events stop here.
                    return radioButton.keyEventListener?.consumesCenter() ?: false
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (event.action == KeyEvent.ACTION_DOWN) radioButton.keyEventListener?.onUpPressed() else
                        if (event.action == KeyEvent.ACTION_UP) radioButton.keyEventListener?.onUpReleased()
                    if (isLastKey) radioButton.keyEventListener?.onUpClicked()
                    return radioButton.keyEventListener?.consumesUp() ?: false
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (event.action == KeyEvent.ACTION_DOWN) radioButton.keyEventListener?.onDownPressed() else
                        if (event.action == KeyEvent.ACTION_UP) radioButton.keyEventListener?.onDownReleased()
                    if (isLastKey) radioButton.keyEventListener?.onDownClicked()
                    return radioButton.keyEventListener?.consumesDown() ?: false
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) radioButton.keyEventListener?.onRightPressed() else
                        if (event.action == KeyEvent.ACTION_UP) radioButton.keyEventListener?.onRightReleased()
                    if (isLastKey) radioButton.keyEventListener?.onRightClicked()
                    return radioButton.keyEventListener?.consumesRight() ?: false
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) radioButton.keyEventListener?.onLeftPressed() else
                        if (event.action == KeyEvent.ACTION_UP) radioButton.keyEventListener?.onLeftReleased()
                    if (isLastKey) radioButton.keyEventListener?.onLeftClicked()
                    return radioButton.keyEventListener?.consumesLeft() ?: false
                }
                else -> return false
            }
        }

        private fun clearLastKeyEvent(radioButton: GarratixTvRadioButton) {
            radioButton.lastKeyEvent = null
        }
    }

    private fun setLastKeyEvent(keyEvent: Pair<Int, Int>) {
        lastKeyEvent = keyEvent
        // The runnable runs on the calling thread's Looper and clears only if this exact Pair is
        // still stored. Example: a press at 0 s and a repeat at 1 s leave the 2 s timer without
        // effect; the 3 s timer clears.
        Handler().postDelayed({ if (lastKeyEvent === keyEvent) clearLastKeyEvent(this) }, 2000)
    }

    init {
        val radioButton = this
        setOnKeyListener { view, keyCode, event ->
            handleKeyEvent(radioButton, view, keyCode, event)
        }
    }

    /**
     * Overwrites the previous listener.
     */
    fun setOnKeyEventListener(l: KeyEventListener) {
        keyEventListener = l
    }

}
