package app.convert;

import net.jalvovia.call.v;

import app.imageloading.l_2;

public final class ObjectToStringConverter implements Converter<v, String> {

	@Override
	public String convert(v o, l_2 prefetchHelper) {
		// The l_2 argument is ignored. A null value throws NullPointerException.
		return o.toString();
	}
}
