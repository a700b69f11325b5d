package app.data.binding;

import tf.i_2;

public interface ValueBinder<T, V> extends ViewBindingProperty<T, V> {
    @Override
    V get(T thisObject, i_2<?> property);

    /**
     * Counterpart of get, taking the same receiver and property.
     */
    void set(T thisObject, i_2<?> property, V value);
}
