package app.di3;

import android.content.Context;

import cf.a_2;

/**
 * Each get() pulls a context from its provider and builds a fresh client config through
 * NetworkModule.
 */
public final class ClientConfigProvider implements td.c_2<k3.d_2> {
  private final a_2<Context> contextProvider;

  public ClientConfigProvider(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static k3.d_2 provideClientConfig(Context context) {
    return td.e_2.e(NetworkModule.buildClientConfig(context));
  }

  public static ClientConfigProvider create(a_2<Context> contextProvider) {
    return new ClientConfigProvider(contextProvider);
  }

  @Override 
  public k3.d_2 get() {
    return provideClientConfig(contextProvider.get());
  }
}
