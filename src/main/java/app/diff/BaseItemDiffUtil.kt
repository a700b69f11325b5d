/*
 * Builds DiffUtil item callbacks for BaseItem lists that match items by uniqueId and compare
 * contents with equals; the private placeholderItem derives its id from its own hashCode.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import garratix.tv.data.rv.BaseItem

private val placeholderItem = object : BaseItem {
    override fun equals(other: Any?): Boolean {
        return (other as? BaseItem)?.uniqueId == uniqueId
    }

    override val uniqueId: String get() {
        return hashCode().toString()
    }
}

fun <T : BaseItem> createItemCallback() = object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.uniqueId == newItem.uniqueId
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }
}
