/*
 * Dagger factory that combines an OkHttpClient, the Rx call adapter and the Gson converter from
 * three providers into a Retrofit through ApiModule.provideRetrofit. ApiServiceProvider then turns
 * that Retrofit into AuthApi. Resolving the client provider runs the whole OkHttp chain, from
 * cache directory to interceptors.
 */
package app.di3;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitProvider implements dagger.internal.Factory<Retrofit> {
  /**
   * The client whose interceptors, cache and timeouts apply to every Retrofit call.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  public RetrofitProvider(Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  public static RetrofitProvider create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<RxJava3CallAdapterFactory> callAdapterFactoryProvider,
      Provider<GsonConverterFactory> converterFactoryProvider) {
    return new RetrofitProvider(okHttpClientProvider, callAdapterFactoryProvider, converterFactoryProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient httpClient, RxJava3CallAdapterFactory rxAdapter,
      GsonConverterFactory converterFactory) {
    // Errors from the Retrofit builder, such as a base URL it refuses, surface as exceptions here
    // and so from get(); a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideRetrofit(httpClient, rxAdapter, converterFactory));
  }

  @Override 
  public Retrofit get() {
    // The three providers are resolved in argument order on each call, and a new Retrofit is built
    // each time.
    return provideRetrofit(okHttpClientProvider.get(), callAdapterFactoryProvider.get(), converterFactoryProvider.get());
  }
}
