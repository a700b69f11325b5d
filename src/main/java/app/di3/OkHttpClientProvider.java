package app.di3;

import cf.a_2;

import net.jalvovia.call.w_2;
import net.jalvovia.call.z_2;

/**
 * Assembles the HTTP client from cache, logging interceptor, auth interceptor and client config.
 * Every get() resolves all four and builds a new client.
 */
public final class OkHttpClientProvider implements td.c_2<z_2> {
  private final a_2<hg.c_2> cacheProvider;

  private final a_2<vg.a_2> loggingInterceptorProvider;

  private final a_2<w_2> authInterceptorProvider;

  private final a_2<k3.d_2> clientConfigProvider;

  public OkHttpClientProvider(a_2<hg.c_2> cacheProvider,
      a_2<vg.a_2> loggingInterceptorProvider,
      a_2<w_2> authInterceptorProvider,
      a_2<k3.d_2> clientConfigProvider) {
    this.cacheProvider = cacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.clientConfigProvider = clientConfigProvider;
  }

  public static OkHttpClientProvider create(a_2<hg.c_2> cacheProvider,
      a_2<vg.a_2> loggingInterceptorProvider,
      a_2<w_2> authInterceptorProvider,
      a_2<k3.d_2> clientConfigProvider) {
    return new OkHttpClientProvider(cacheProvider, loggingInterceptorProvider, authInterceptorProvider, clientConfigProvider);
  }

  /**
   * Argument order must match NetworkModule.createOkHttpClient: cache, logging, auth, config.
   */
  public static z_2 provideOkHttpClient(hg.c_2 cache,
      vg.a_2 loggingInterceptor, w_2 auth, k3.d_2 clientConfig) {
    return td.e_2.e(NetworkModule.createOkHttpClient(cache, loggingInterceptor, auth, clientConfig));
  }

  @Override 
  public z_2 get() {
    return provideOkHttpClient(cacheProvider.get(), loggingInterceptorProvider.get(), authInterceptorProvider.get(), clientConfigProvider.get());
  }
}
