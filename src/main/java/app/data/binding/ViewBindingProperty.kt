package app.data.binding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A read-only delegate (`val binding by viewBinding(...)`): get is the value of the property.
 */
interface ViewBindingProperty<R, T> : ReadOnlyProperty<R, T> {
    fun get(thisRef: R, property: KProperty<*>): T

    override fun getValue(thisRef: R, property: KProperty<*>): T = get(thisRef, property)
}
