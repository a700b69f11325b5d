package app.convert;

import okhttp3.HttpUrl;

import app.imageloading.Options;

public final class ObjectToStringConverter implements Converter<HttpUrl, String> {

	@Override
	public String convert(HttpUrl o, Options options) {
		// The options argument is ignored. A null value throws NullPointerException.
		return o.toString();
	}
}
