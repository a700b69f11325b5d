/*
 * Adds a setter to ViewBindingProperty, giving read and write access keyed by owner object and
 * KProperty.
 */
package app.data.binding;

import kotlin.reflect.KProperty;

public interface ValueBinder<T, V> extends ViewBindingProperty<T, V> {
    @Override
    V get(T thisObject, KProperty<?> property);

    void set(T thisObject, KProperty<?> property, V value);
}
