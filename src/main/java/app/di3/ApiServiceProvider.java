package app.di3;

import api.AuthApi;

import cf.a_2;

import zg.u_2;

/**
 * Each get() resolves the builder and creates a new AuthApi implementation from it.
 */
public final class ApiServiceProvider implements td.c_2<AuthApi> {
  private final a_2<u_2> retrofitProvider;

  public ApiServiceProvider(a_2<u_2> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static ApiServiceProvider create(a_2<u_2> retrofitProvider) {
    return new ApiServiceProvider(retrofitProvider);
  }

  public static AuthApi provideApiService(u_2 retrofit) {
    return td.e_2.e(ApiModule.provideApiService(retrofit));
  }

  @Override 
  public AuthApi get() {
    return provideApiService(retrofitProvider.get());
  }
}
