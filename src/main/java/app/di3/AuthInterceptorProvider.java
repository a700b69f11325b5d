package app.di3;

import android.content.Context;

import app.prefs.AppPreferences;
import app.ui2.DeviceInfoProvider;

import cf.a_2;

import net.jalvovia.call.w_2;

/**
 * Builds the header-adding interceptor from session, device info and context. Each get() resolves
 * all three providers and returns a new interceptor.
 */
public final class AuthInterceptorProvider implements td.c_2<w_2> {
  private final a_2<AppPreferences> sessionProvider;

  private final a_2<DeviceInfoProvider> deviceInfoProvider;

  private final a_2<Context> contextProvider;

  public AuthInterceptorProvider(a_2<AppPreferences> sessionProvider,
      a_2<DeviceInfoProvider> deviceInfoProvider, a_2<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.contextProvider = contextProvider;
  }

  public static AuthInterceptorProvider create(a_2<AppPreferences> sessionProvider,
      a_2<DeviceInfoProvider> deviceInfoProvider, a_2<Context> contextProvider) {
    return new AuthInterceptorProvider(sessionProvider, deviceInfoProvider, contextProvider);
  }

  /**
   * Parameter order must match NetworkModule.createAuthInterceptor: session, device info, context.
   */
  public static w_2 provideAuthInterceptor(AppPreferences session,
      DeviceInfoProvider deviceInfoProvider, Context context) {
    return td.e_2.e(NetworkModule.createAuthInterceptor(session, deviceInfoProvider, context));
  }

  @Override 
  public w_2 get() {
    return provideAuthInterceptor(sessionProvider.get(), deviceInfoProvider.get(), contextProvider.get());
  }
}
