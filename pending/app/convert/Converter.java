package app.convert;

import app.imageloading.l_2;

/**
 * Implementations receive an l_2 along with each value they convert.
 */
public interface Converter<T, V> {

	V convert(T value, l_2 imageRequest);
}
