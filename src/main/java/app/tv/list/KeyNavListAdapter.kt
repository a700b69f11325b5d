/*
 * Base RecyclerView adapter for a TV list driven by D-pad keys, Enter or touch, built on
 * ListAdapter with the diff callback from createItemCallback. Each created holder gets a click
 * listener, a KeyHandler and a TouchHandler. Both handlers read the holder's adapter position when
 * an event arrives and report presses, releases and selections to navigationCallback. For keys,
 * that callback's Consumed methods also decide whether the event is swallowed. A Selected callback
 * fires only when an up matches the down recorded by the same handler, and subclasses supply
 * holders through createHolder.
 */
package app.tv.list

import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import garratix.tv.data.rv.BaseItem
import app.diff.createItemCallback
import app.extensions.inflateLayout

abstract class KeyNavListAdapter<T : BaseItem> : ListAdapter<T, KeyNavViewHolder>(createItemCallback<T>()) {

    /**
     * Set only through setOnItemClickListener; while null, clicks do nothing.
     */
    private var itemClickListener : ((T) -> Unit)? = null

    /**
     * While null, no navigation events are reported and every key returns false, so the
     * framework's default focus movement runs.
     */
    var navigationCallback: MovieItemListener<T>? = null

    /**
     * The position is not passed on, since bind takes no arguments.
     */
    override fun onBindViewHolder(holder: KeyNavViewHolder, item: Int) {
        holder.bind()
    }

    abstract fun createHolder(view: View, item: Int) : KeyNavViewHolder

    /**
     * The view type goes unchanged to both inflateLayout and createHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, item: Int): KeyNavViewHolder {
        val layout = parent.inflateLayout(item)
        return createHolder(layout, item).also {
            // The position is read when the click arrives, not at creation, because a recycled or
            // moved holder changes position; NO_POSITION means the holder has no adapter position,
            // for example after removal, and the click is dropped.
            it.itemView.setOnClickListener { _ ->
                val position = it.absoluteAdapterPosition
                if (position != RecyclerView.NO_POSITION) itemClickListener?.invoke(getItem(position))
            }
            // Each holder gets its own handler instances, so a recorded press belongs to one
            // holder view, not to the adapter.
            it.itemView.setOnKeyListener(KeyHandler { it.absoluteAdapterPosition })
            // TouchHandler returns true for every non-null event, so the view's own onTouchEvent
            // does not run and touch taps do not reach the click listener above.
            it.itemView.setOnTouchListener(TouchHandler { it.absoluteAdapterPosition })
        }
    }

    /**
     * The property already compiles to a JVM setNavigationCallback, so this function needs another
     * JVM name to avoid a signature clash; Java callers use putNavigationCallback.
     */
    @JvmName("putNavigationCallback")
    fun setNavigationCallback(listener: MovieItemListener<T>?) {
        navigationCallback = listener
    }

    fun setOnItemClickListener(l: (T) -> Unit) {
        itemClickListener = l
    }

    /**
     * ListAdapter diffs the new list off the main thread, so currentList, which the handlers
     * index, switches only once the diff is applied.
     */
    override fun submitList(list: List<T>?) {
        super.submitList(list)
    }

    /**
     * Turns taps into centre-button events: finger down reports pressed, finger up reports
     * released and then focuses the view or, if it already has focus, selects its item.
     */
    inner class TouchHandler(private val getPosition: () -> Int) : View.OnTouchListener {

        // Code of the last press and its action, cleared two seconds later
        private var pressed: Pair<Int, Int>? = null

        private fun resetPressed() {
            pressed = null
        }

        private fun position() : Int {
            return getPosition()
        }

        /**
         * Handler() binds to the calling thread's looper, the main thread for UI events, and each
         * press posts its own reset.
         */
        private fun registerPressed(pressed: Pair<Int, Int>) {
            this.pressed = pressed
            Handler().apply {
                postDelayed({
                    resetPressed()
                }, 1000*2)
            }
        }

        /**
         * Returns false only for a null event; every other event is consumed, including events on
         * a holder with no position.
         */
        override fun onTouch(view: View?, event: MotionEvent?) : Boolean {
            if (event == null)
                return false
            if (position() == RecyclerView.NO_POSITION) return true
            // KeyEvent's ACTION_DOWN and ACTION_UP have the same values as MotionEvent's, so these
            // tests match finger down and up; move and cancel events fall through.
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                navigationCallback?.onCenterPressed(position())
                // 2123 marks a press that came from a touch
                registerPressed(2123 to event.action)
            } else if (event!!.action == KeyEvent.ACTION_UP) {
                navigationCallback?.onCenterReleased(position())
                // An up with no recorded touch down, or one arriving after the two-second reset,
                // only reports released.
                if (pressed?.first == 2123) {
                    // Example: a first tap on an unfocused item moves focus to it, and a second
                    // tap on the now-focused item selects it.
                    if (view != null && view.isFocused) {
                        // The modulo keeps the index inside currentList: with 5 items, position 7
                        // reads index 2.
                        navigationCallback?.onCenterSelected(currentList[position() % currentList.size])
                    } else if (view != null) {
                        view.requestFocus()
                    }
                }
            }
            return true
        }
    }

    /**
     * Maps centre, Enter and the four D-pad keys to navigationCallback. For each key, down reports
     * pressed and up reports released. An up that completes a recorded down of that same key also
     * reports selected. The key's Consumed answer then becomes onKey's result for every action.
     */
    inner class KeyHandler(private val getPosition: () -> Int) : View.OnKeyListener {

        // Key code of the last press and its action, cleared two seconds later
        private var pressed: Pair<Int, Int>? = null

        private fun resetPressed() {
            pressed = null
        }

        private fun position() : Int {
            return getPosition()
        }

        private fun registerPressed(pressed: Pair<Int, Int>) {
            this.pressed = pressed
            Handler().apply {
                postDelayed({
                    resetPressed()
                }, 1000*2)
            }
        }

        override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
            // For a holder with no adapter position, no callback is told and the key is left to
            // the framework.
            if(position() == RecyclerView.NO_POSITION) return false
            when(keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onCenterPressed(position())
                        // The key code is stored so the later up can be matched against it.
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onCenterReleased(position())
                        // A down that was held while focus arrived from another item was recorded
                        // by that item's handler, so the up here selects nothing.
                        if (pressed?.first == keyCode) {
                            // getOrNull yields null instead of throwing when the position is past
                            // the end of currentList, for example while an update is pending.
                            navigationCallback?.onCenterSelected(currentList.getOrNull(position()))
                        }
                    }
                    // Asked for down, up and any other action alike; with no callback the event is
                    // not consumed, so default focus search can move between items.
                    return navigationCallback?.onCenterConsumed(position()) ?: false
                }
                // Enter behaves like the centre button but is recorded under its own key code, so
                // a centre down followed by an Enter up selects nothing.
                android.view.KeyEvent.KEYCODE_ENTER -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onCenterPressed(position())
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onCenterReleased(position())
                        if (pressed?.first == keyCode) {
                            navigationCallback?.onCenterSelected(currentList.getOrNull(position()))
                        }
                    }
                    return navigationCallback?.onCenterConsumed(position()) ?: false
                }
                android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onLeftPressed(position())
                        // Example: down on LEFT then up on RIGHT reports RIGHT released but no
                        // RIGHT selected, because the stored first is LEFT.
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onLeftReleased(position())
                        if (pressed?.first == keyCode) {
                            // Directional keys report the position rather than an item.
                            navigationCallback?.onLeftSelected(position())
                        }
                    }
                    return navigationCallback?.onLeftConsumed(position()) ?: false
                }
                android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onRightPressed(position())
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onRightReleased(position())
                        if (pressed?.first == keyCode) {
                            navigationCallback?.onRightSelected(position())
                        }
                    }
                    return navigationCallback?.onRightConsumed(position()) ?: false
                }
                android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onDownPressed(position())
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onDownReleased(position())
                        if (pressed?.first == keyCode) {
                            navigationCallback?.onDownSelected(position())
                        }
                    }
                    // A true result stops the framework's default focus move for this key.
                    return navigationCallback?.onDownConsumed(position()) ?: false
                }
                android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onUpPressed(position())
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onUpReleased(position())
                        if (pressed?.first == keyCode) {
                            navigationCallback?.onUpSelected(position())
                        }
                    }
                    return navigationCallback?.onUpConsumed(position()) ?: false
                }
                else -> return false

            }
        }

    }
}
