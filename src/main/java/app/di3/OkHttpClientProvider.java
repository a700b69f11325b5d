/*
 * Dagger factory that yields the app's OkHttpClient. On each get() it pulls the cache, the logging
 * interceptor, the auth interceptor and the ChuckerInterceptor from four providers. It passes them
 * to NetworkModule.createOkHttpClient. RetrofitProvider consumes the client built here, so this
 * factory sits between the cache and interceptor factories and the Retrofit factory.
 */
package app.di3;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientProvider implements dagger.internal.Factory<OkHttpClient> {
  private final Provider<Cache> cacheProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Supplies the interceptor passed as auth, which the client places first in its chain.
   */
  private final Provider<Interceptor> authInterceptorProvider;

  private final Provider<ChuckerInterceptor> clientConfigProvider;

  public OkHttpClientProvider(Provider<Cache> cacheProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<ChuckerInterceptor> clientConfigProvider) {
    this.cacheProvider = cacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.clientConfigProvider = clientConfigProvider;
  }

  public static OkHttpClientProvider create(Provider<Cache> cacheProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Interceptor> authInterceptorProvider,
      Provider<ChuckerInterceptor> clientConfigProvider) {
    return new OkHttpClientProvider(cacheProvider, loggingInterceptorProvider, authInterceptorProvider, clientConfigProvider);
  }

  /**
   * The argument order is cache, logging, auth, Chucker; the logging interceptor is itself an
   * Interceptor, so the compiler would not catch the second and third arguments being swapped.
   */
  public static OkHttpClient provideOkHttpClient(Cache cache,
      HttpLoggingInterceptor loggingInterceptor, Interceptor auth, ChuckerInterceptor clientConfig) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.createOkHttpClient(cache, loggingInterceptor, auth, clientConfig));
  }

  @Override 
  public OkHttpClient get() {
    // All four providers are resolved on every get(), so each new client also triggers building a
    // cache and interceptors unless those providers return shared instances.
    return provideOkHttpClient(cacheProvider.get(), loggingInterceptorProvider.get(), authInterceptorProvider.get(), clientConfigProvider.get());
  }
}
