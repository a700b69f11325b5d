/*
 * Dependency-free Dagger factory yielding the body-level HttpLoggingInterceptor from
 * NetworkModule; create() returns one lazily built shared factory.
 */
package app.di3;

import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorProvider implements dagger.internal.Factory<HttpLoggingInterceptor> {
  private static final class InstanceHolder {
    private static final LoggingInterceptorProvider INSTANCE = new LoggingInterceptorProvider();
  }

  public static LoggingInterceptorProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.createLoggingInterceptor());
  }

  @Override 
  public HttpLoggingInterceptor get() {
    // A new logging interceptor is created on every call, and a null would throw
    // NullPointerException.
    return provideLoggingInterceptor();
  }
}
