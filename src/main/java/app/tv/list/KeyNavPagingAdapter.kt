/*
 * Key-navigation adapter built on PagingDataAdapter, so items come from getItem and may be null
 * placeholders. Each created holder gets a click listener, a KeyHandler and a TouchHandler. These
 * read the holder's adapter position at event time and report presses, releases and selections to
 * navigationCallback, with the Consumed methods deciding the key result. Selection fires only when
 * an up matches the down recorded by the same handler within two seconds. Subclasses supply
 * holders through createHolder, and binding only calls the holder's bind.
 */
package app.tv.list

import android.os.Handler
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import garratix.tv.data.rv.BaseItem
import app.diff.createItemCallback
import app.extensions.inflateLayout

abstract class KeyNavPagingAdapter<T : BaseItem> : PagingDataAdapter<T, KeyNavViewHolder>(
    createItemCallback()) {

    /**
     * Null until setOnItemClickListener is called; clicks then do nothing.
     */
    private var itemClickListener : ((T) -> Unit)? = null

    /**
     * Can still be set to null through the property, even though setNavigationCallback accepts
     * only a non-null listener.
     */
    var navigationCallback: MovieItemListener<T>? = null

    /**
     * getItem is not called here, so binding itself never counts as an item access for paging's
     * loading.
     */
    override fun onBindViewHolder(holder: KeyNavViewHolder, item: Int) {
        holder.bind()
    }

    abstract fun createHolder(view: View, item: Int) : KeyNavViewHolder

    /**
     * The view type goes unchanged to inflateLayout and createHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, item: Int): KeyNavViewHolder {
        val layout = parent.inflateLayout(item)
        return createHolder(layout, item).also {
            // The position is checked first because getItem cannot take NO_POSITION, which is -1.
            it.itemView.setOnClickListener { _ ->
                if (it.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // getItem tells paging this position was accessed, which can start loading nearby
                // pages; a placeholder yields null here.
                val selected = getItem(it.absoluteAdapterPosition) as T
                itemClickListener?.invoke(selected)
            }
            // Handlers re-read absoluteAdapterPosition at each event, so they follow the holder
            // when items are inserted above it or when it is recycled.
            it.itemView.setOnKeyListener(KeyHandler { it.absoluteAdapterPosition })
            // Returning true from every non-null touch keeps the view's onTouchEvent from running,
            // so taps do not reach the click listener above.
            it.itemView.setOnTouchListener(TouchHandler { it.absoluteAdapterPosition })
        }
    }

    /**
     * A JVM name other than setNavigationCallback avoids a clash with the property's generated
     * setter; Java callers use putNavigationCallback.
     */
    @JvmName("putNavigationCallback")
    fun setNavigationCallback(l: MovieItemListener<T>) {
        navigationCallback = l
    }

    fun setOnItemClickListener(l: (T) -> Unit) {
        itemClickListener = l
    }

    /**
     * Tap handling: down reports centre pressed, up reports released, and then either focuses the
     * view or, if it already had focus, selects its item.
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
         * A new Handler on the current thread's looper clears the press two seconds later; each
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
         * A holder with no adapter position still reports pressed and released with NO_POSITION;
         * only the selection below is guarded.
         */
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (event == null)
                return false
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                navigationCallback?.onCenterPressed(position())
                // 2123 marks a press that came from a touch
                registerPressed(2123 to event.action)
            } else if (event!!.action == MotionEvent.ACTION_UP) {
                navigationCallback?.onCenterReleased(position())
                // Only an up that follows a recorded touch down acts; for example, a finger held
                // longer than two seconds just reports released.
                if (pressed?.first == 2123) {
                    if (view != null && view.isFocused) {
                        // getItem returns null for a placeholder; a holder without an adapter
                        // position selects nothing.
                        if (position() != RecyclerView.NO_POSITION)
                            navigationCallback?.onCenterSelected(getItem(position()))
                    } else if (view != null) {
                        // A first tap only moves focus here, and the next tap on the focused view
                        // selects.
                        view.requestFocus()
                    }
                }
            }
            // Move and cancel events are consumed as well, without any callback.
            return true
        }
    }

    /**
     * Handles centre, Enter and the four D-pad keys. Down reports pressed, up reports released,
     * and an up matching the recorded down of the same key reports selected. The key's Consumed
     * answer is then returned.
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
            // For a holder with no adapter position, no callback runs and the key is left to the
            // framework.
            if(position() == RecyclerView.NO_POSITION) return false
            when(keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_CENTER -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onCenterPressed(position())
                        // Only first of the pair is compared later, so the up must be of the same
                        // key; for example, DPAD_CENTER down then ENTER up selects nothing.
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onCenterReleased(position())
                        if (pressed?.first == keyCode) {
                            // Passes null when the item at this position is a placeholder still
                            // loading.
                            navigationCallback?.onCenterSelected(getItem(position()))
                        }
                    }
                    // Asked for every action of this key, so the callback decides consumption for
                    // down and up separately; without a callback the result is false.
                    return navigationCallback?.onCenterConsumed(position()) ?: false
                }
                android.view.KeyEvent.KEYCODE_ENTER -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onCenterPressed(position())
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onCenterReleased(position())
                        if (pressed?.first == keyCode) {
                            navigationCallback?.onCenterSelected(getItem(position()))
                        }
                    }
                    return navigationCallback?.onCenterConsumed(position()) ?: false
                }
                android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        navigationCallback?.onLeftPressed(position())
                        registerPressed(keyCode to keyEvent.action)
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        navigationCallback?.onLeftReleased(position())
                        if (pressed?.first == keyCode) {
                            // Directions pass the position, not an item, so they cause no getItem
                            // access.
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
