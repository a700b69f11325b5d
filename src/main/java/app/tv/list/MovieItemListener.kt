package app.tv.list

import android.view.View

/**
 * Navigation callback of KeyNavListAdapter / KeyNavPagingAdapter. The adapters report each key of
 * an item as pressed (ACTION_DOWN), released (ACTION_UP) and selected (an up that matches the last
 * down), and ask whether it is consumed; a consumed key does not move focus. The holders call
 * onItemFocused when an item gains focus.
 *
 * The screens override the item-level members below; the defaults route the key events to them:
 * - center: selected -> onItemClicked / onItemClick / onItemSelected; consumed when canSelect;
 * - left: consumed at isLeftEdge / isFirstItem / isFirstInRow / isLeftColumn; selected there ->
 *   onPrevious and onFocusEscape;
 * - right: consumed at isRightEdge / isLastItem / isLastInRow / isRightColumn; selected there ->
 *   onNext and onFocusEscape;
 * - up: consumed at isInFirstRow / isFirstRow; selected there -> onMoveUp. Every up press first
 *   calls onRefocus (the home banner scrolls the page to its top);
 * - down: consumed at isBottomEdge / isLastPosition (the home rows use isBottomEdge for
 *   the row that down leaves); selected there -> onMoveDown, which moves focus to the next row.
 */
interface MovieItemListener<T> {

    // Item-level members the screens override
    fun onItemFocused(view: View, position: Int) = onItemFocus(position)
    fun onItemFocus(position: Int) {}
    fun onItemClicked(item: T?) {}
    fun onItemClick(item: T?) {}
    fun onItemSelected(item: T?) {}
    fun canSelect(position: Int): Boolean = false

    fun isLeftEdge(position: Int): Boolean = false
    fun isFirstItem(position: Int): Boolean = false
    fun isFirstInRow(position: Int): Boolean = false
    fun isLeftColumn(position: Int): Boolean = false
    fun isRightEdge(position: Int): Boolean = false
    fun isLastItem(position: Int): Boolean = false
    fun isLastInRow(position: Int): Boolean = false
    fun isRightColumn(position: Int): Boolean = false
    fun isInFirstRow(position: Int): Boolean = false
    fun isFirstRow(position: Int): Boolean = false
    fun isBottomEdge(position: Int): Boolean = false
    fun isLastPosition(position: Int): Boolean = false

    fun onPrevious(position: Int) {}
    fun onNext(position: Int) {}
    fun onFocusEscape(position: Int) {}
    fun onMoveUp(position: Int) {}
    fun onRefocus(position: Int) {}
    fun onMoveDown(position: Int) {}
    /** Declared for CollectionsListActivity; the adapters do not send the back key. */
    fun onNavigationBack(position: Int) {}

    // Key events sent by the adapters
    fun onCenterPressed(position: Int) {}
    fun onCenterReleased(position: Int) {}
    fun onCenterSelected(item: T?) { onItemClicked(item); onItemClick(item); onItemSelected(item) }
    fun onCenterConsumed(position: Int): Boolean = canSelect(position)

    fun onLeftPressed(position: Int) {}
    fun onLeftReleased(position: Int) {}
    fun onLeftSelected(position: Int) { if (onLeftConsumed(position)) { onPrevious(position); onFocusEscape(position) } }
    fun onLeftConsumed(position: Int): Boolean =
        isLeftEdge(position) || isFirstItem(position) || isFirstInRow(position) || isLeftColumn(position)

    fun onRightPressed(position: Int) {}
    fun onRightReleased(position: Int) {}
    fun onRightSelected(position: Int) { if (onRightConsumed(position)) { onNext(position); onFocusEscape(position) } }
    fun onRightConsumed(position: Int): Boolean =
        isRightEdge(position) || isLastItem(position) || isLastInRow(position) || isRightColumn(position)

    fun onUpPressed(position: Int) = onRefocus(position)
    fun onUpReleased(position: Int) {}
    fun onUpSelected(position: Int) { if (onUpConsumed(position)) onMoveUp(position) }
    fun onUpConsumed(position: Int): Boolean = isInFirstRow(position) || isFirstRow(position)

    fun onDownPressed(position: Int) {}
    fun onDownReleased(position: Int) {}
    fun onDownSelected(position: Int) { if (onDownConsumed(position)) onMoveDown(position) }
    fun onDownConsumed(position: Int): Boolean =
        isBottomEdge(position) || isLastPosition(position)
}
