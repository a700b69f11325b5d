package app.convert;

import okhttp3.HttpUrl;

import app.imageloading.l_2;

public final class ObjectToStringConverter implements Converter<HttpUrl, String> {

	@Override
	public String convert(HttpUrl o, l_2 prefetchHelper) {
		// The l_2 argument is ignored. A null value throws NullPointerException.
		return o.toString();
	}
}
