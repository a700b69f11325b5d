package app.di3;

import cf.a_2;

import net.jalvovia.call.z_2;

import zg.u_2;

/**
 * Each get() resolves the client, call adapter and converter providers, then builds a new
 * instance, and the client provider builds a new client as well.
 */
public final class RetrofitProvider implements td.c_2<u_2> {
  private final a_2<z_2> okHttpClientProvider;

  private final a_2<ah.h_2> callAdapterFactoryProvider;

  private final a_2<bh.a_2> converterFactoryProvider;

  public RetrofitProvider(a_2<z_2> okHttpClientProvider,
      a_2<ah.h_2> callAdapterFactoryProvider,
      a_2<bh.a_2> converterFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  public static RetrofitProvider create(a_2<z_2> okHttpClientProvider,
      a_2<ah.h_2> callAdapterFactoryProvider,
      a_2<bh.a_2> converterFactoryProvider) {
    return new RetrofitProvider(okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider);
  }

  /**
   * Parameter order must match ApiModule.provideRetrofit: client, adapter, converter.
   */
  public static u_2 provideRetrofit(z_2 httpClient, ah.h_2 rxAdapter,
      bh.a_2 converterFactory) {
    return td.e_2.e(ApiModule.provideRetrofit(httpClient, rxAdapter, converterFactory));
  }

  @Override 
  public u_2 get() {
    return provideRetrofit(okHttpClientProvider.get(), callAdapterFactoryProvider.get(), converterFactoryProvider.get());
  }
}
