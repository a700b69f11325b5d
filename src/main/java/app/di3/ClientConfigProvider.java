/*
 * Dagger factory that builds the ChuckerInterceptor from a Context through
 * NetworkModule.buildClientConfig; the result goes on to OkHttpClientProvider.
 */
package app.di3;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import dagger.internal.Preconditions;
import android.content.Context;

import javax.inject.Provider;

public final class ClientConfigProvider implements dagger.internal.Factory<ChuckerInterceptor> {
  private final Provider<Context> contextProvider;

  public ClientConfigProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ChuckerInterceptor provideClientConfig(Context context) {
    // The one Context serves both the collector and the interceptor builder, and a null result
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.buildClientConfig(context));
  }

  public static ClientConfigProvider create(Provider<Context> contextProvider) {
    return new ClientConfigProvider(contextProvider);
  }

  @Override 
  public ChuckerInterceptor get() {
    // Each get() creates a fresh collector and interceptor pair.
    return provideClientConfig(contextProvider.get());
  }
}
