/*
 * Dagger factory that yields an AuthApi: on each get() it takes a Retrofit from its provider and
 * hands it to ApiModule.provideApiService.
 */
package app.di3;

import dagger.internal.Preconditions;
import api.AuthApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceProvider implements dagger.internal.Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiServiceProvider(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static ApiServiceProvider create(Provider<Retrofit> retrofitProvider) {
    return new ApiServiceProvider(retrofitProvider);
  }

  public static AuthApi provideApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // AuthApi never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideApiService(retrofit));
  }

  @Override 
  public AuthApi get() {
    // Nothing is cached here, and each call asks the Retrofit provider again and builds a fresh
    // AuthApi proxy.
    return provideApiService(retrofitProvider.get());
  }
}
