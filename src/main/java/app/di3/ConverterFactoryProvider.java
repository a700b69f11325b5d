package app.di3;

import bh.a_2;

/**
 * Each get() resolves a gson instance and wraps it in a new converter factory through ApiModule.
 */
public final class ConverterFactoryProvider implements td.c_2<a_2> {
  private final cf.a_2<lb.f_2> gsonProvider;

  public ConverterFactoryProvider(cf.a_2<lb.f_2> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static ConverterFactoryProvider create(cf.a_2<lb.f_2> gsonProvider) {
    return new ConverterFactoryProvider(gsonProvider);
  }

  public static a_2 provideConverterFactory(lb.f_2 gson) {
    return td.e_2.e(ApiModule.provideConverterFactory(gson));
  }

  @Override 
  public a_2 get() {
    return provideConverterFactory(gsonProvider.get());
  }
}
