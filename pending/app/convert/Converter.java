package app.convert;

import app.imageloading.Options;

/**
 * Implementations receive the request's Options along with each value they convert.
 */
public interface Converter<T, V> {

	V convert(T value, Options options);
}
