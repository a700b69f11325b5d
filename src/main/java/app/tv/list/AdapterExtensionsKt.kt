/*
 * Gives key-navigation adapters their last list index, -1 when empty.
 */
package app.tv.list

fun KeyNavListAdapter<*>.lastIndex() : Int {
    return this.currentList.size - 1
}
