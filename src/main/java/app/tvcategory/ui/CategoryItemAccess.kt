package app.tvcategory.ui

import uz.turontelecom.garratix.core.client.models.tvCategorized.category.CategoryItem

// The chip adapter calls CategoryItem's Kotlin properties in getter/setter form.
internal fun CategoryItem.setActive(active: Boolean) { isActive = active }
internal fun CategoryItem.getTitle(): String = title
