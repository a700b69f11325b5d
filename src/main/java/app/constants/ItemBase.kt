/*
 * Sealed base for list items that implements BaseItem within this package.
 */
package app.constants

import garratix.tv.data.rv.BaseItem

sealed class ItemBase : BaseItem
