package garratix.tv.utils.views

/**
 * Receives the D-pad and Enter keys of the TV views (GarratixTvButton, GarratixTVLinearLayout,
 * GarratixTvImageView, GarratixTvRadioButton). One type for what the callers import as
 * KeyEventListener and OnKeyEventListener.
 *
 * For each key the view calls a pressed hook on ACTION_DOWN, a released hook on ACTION_UP and a
 * clicked hook when the up matches the last down, then asks whether the key is consumed. A consumed
 * key does not move focus. Every member has a default, so a listener overrides only what it needs:
 * - consumesEvents(): every key is consumed;
 * - canMoveX / moveFocusX(): the listener moves focus itself in that direction (the key is consumed
 *   and moveFocusX runs on the click);
 * - isXEnabled(): once a listener enables some directions, the directions it leaves disabled are
 *   consumed and handed to moveFocusX;
 * - interceptKeys / onFocusOut(): the up key is consumed and its click calls onFocusOut;
 * - isEnabled / onKeyEvent(): every clicked key calls onKeyEvent;
 * - onSelected(): the center click; onRightKeyPressed(): the right press; onBackKey(): declared for
 *   SearchPage, but no view sends the back key to the listener.
 */
abstract class KeyEventListener {

    open fun consumesEvents(): Boolean = false
    open val interceptKeys: Boolean = false
    open val isEnabled: Boolean = false

    open val canMoveLeft: Boolean = false
    open val canMoveUp: Boolean = false
    open val canMoveRight: Boolean = false
    open val canMoveDown: Boolean = false

    open fun isLeftEnabled(): Boolean = false
    open fun isUpEnabled(): Boolean = false
    open fun isRightEnabled(): Boolean = false
    open fun isDownEnabled(): Boolean = false

    open fun moveFocusLeft() {}
    open fun moveFocusUp() {}
    open fun moveFocusRight() {}
    open fun moveFocusDown() {}
    open fun onFocusOut() {}
    open fun onKeyEvent() {}
    open fun onSelected() {}
    open fun onBackKey() {}
    open fun onRightKeyPressed() {}

    private fun usesEnabledFlags() = isLeftEnabled() || isUpEnabled() || isRightEnabled() || isDownEnabled()
    private fun takesLeft() = canMoveLeft || (usesEnabledFlags() && !isLeftEnabled())
    private fun takesUp() = canMoveUp || interceptKeys || (usesEnabledFlags() && !isUpEnabled())
    private fun takesRight() = canMoveRight || (usesEnabledFlags() && !isRightEnabled())
    private fun takesDown() = canMoveDown || (usesEnabledFlags() && !isDownEnabled())
    private fun clicked() { if (isEnabled) onKeyEvent() }

    // Pressed / released / clicked / consumed (GarratixTvImageView, GarratixTvRadioButton)
    open fun onLeftPressed() {}
    open fun onUpPressed() {}
    open fun onRightPressed() = onRightKeyPressed()
    open fun onDownPressed() {}
    open fun onCenterPressed() {}
    open fun onLeftReleased() {}
    open fun onUpReleased() {}
    open fun onRightReleased() {}
    open fun onDownReleased() {}
    open fun onCenterReleased() {}
    open fun onLeftClicked() { if (takesLeft()) moveFocusLeft(); clicked() }
    open fun onUpClicked() { if (takesUp()) { moveFocusUp(); if (interceptKeys) onFocusOut() }; clicked() }
    open fun onRightClicked() { if (takesRight()) moveFocusRight(); clicked() }
    open fun onDownClicked() { if (takesDown()) moveFocusDown(); clicked() }
    open fun onCenterClicked() { onSelected(); clicked() }
    open fun consumesLeft(): Boolean = consumesEvents() || takesLeft()
    open fun consumesUp(): Boolean = consumesEvents() || takesUp()
    open fun consumesRight(): Boolean = consumesEvents() || takesRight()
    open fun consumesDown(): Boolean = consumesEvents() || takesDown()
    open fun consumesCenter(): Boolean = consumesEvents()

    // Key down / key up / click / event (GarratixTvButton, GarratixTVLinearLayout): the same hooks
    fun onLeftKeyDown() = onLeftPressed()
    fun onUpKeyDown() = onUpPressed()
    fun onRightKeyDown() = onRightPressed()
    fun onDownKeyDown() = onDownPressed()
    fun onCenterKeyDown() = onCenterPressed()
    fun onLeftKeyUp() = onLeftReleased()
    fun onUpKeyUp() = onUpReleased()
    fun onRightKeyUp() = onRightReleased()
    fun onDownKeyUp() = onDownReleased()
    fun onCenterKeyUp() = onCenterReleased()
    fun onLeftKeyClick() = onLeftClicked()
    fun onUpKeyClick() = onUpClicked()
    fun onRightKeyClick() = onRightClicked()
    fun onDownKeyClick() = onDownClicked()
    fun onCenterKeyClick() = onCenterClicked()
    fun onLeftEvent(): Boolean = consumesLeft()
    fun onUpEvent(): Boolean = consumesUp()
    fun onRightEvent(): Boolean = consumesRight()
    fun onDownEvent(): Boolean = consumesDown()
    fun onCenterEvent(): Boolean = consumesCenter()
}
