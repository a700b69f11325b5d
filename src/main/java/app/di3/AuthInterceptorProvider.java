/*
 * Dagger factory for the OkHttp interceptor that adds request headers. On each get() it resolves
 * session preferences, device info and a Context from three providers. It passes them, in that
 * order, to NetworkModule.createAuthInterceptor. The resulting interceptor keeps all three objects
 * and reads the session again on every request.
 */
package app.di3;

import dagger.internal.Preconditions;
import android.content.Context;

import app.prefs.AppPreferences;
import app.ui2.DeviceInfoProvider;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class AuthInterceptorProvider implements dagger.internal.Factory<Interceptor> {
  /**
   * Source of the language, Firebase token and access token that the interceptor reads per
   * request.
   */
  private final Provider<AppPreferences> sessionProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  private final Provider<Context> contextProvider;

  public AuthInterceptorProvider(Provider<AppPreferences> sessionProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider, Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.contextProvider = contextProvider;
  }

  public static AuthInterceptorProvider create(Provider<AppPreferences> sessionProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider, Provider<Context> contextProvider) {
    return new AuthInterceptorProvider(sessionProvider, deviceInfoProvider, contextProvider);
  }

  /**
   * Static path that works without a factory instance; a null from NetworkModule raises
   * NullPointerException here.
   */
  public static Interceptor provideAuthInterceptor(AppPreferences session,
      DeviceInfoProvider deviceInfoProvider, Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.createAuthInterceptor(session, deviceInfoProvider, context));
  }

  @Override 
  public Interceptor get() {
    // The providers are resolved once per get(), so the interceptor keeps the instances they
    // returned at that moment.
    return provideAuthInterceptor(sessionProvider.get(), deviceInfoProvider.get(), contextProvider.get());
  }
}
