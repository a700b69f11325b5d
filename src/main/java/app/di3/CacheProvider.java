/*
 * Dagger factory that wraps the directory from its provider in a 10 MiB OkHttp Cache through
 * NetworkModule.buildCache; OkHttpClientProvider consumes the result.
 */
package app.di3;

import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

import okhttp3.Cache;

public final class CacheProvider implements dagger.internal.Factory<Cache> {
  private final Provider<File> cacheDirectoryProvider;

  public CacheProvider(Provider<File> cacheDirectoryProvider) {
    this.cacheDirectoryProvider = cacheDirectoryProvider;
  }

  public static Cache provideCache(File cacheDirectory) {
    // A null from the module becomes a NullPointerException instead of a null Cache.
    return Preconditions.checkNotNullFromProvides(NetworkModule.buildCache(cacheDirectory));
  }

  public static CacheProvider create(Provider<File> cacheDirectoryProvider) {
    return new CacheProvider(cacheDirectoryProvider);
  }

  @Override 
  public Cache get() {
    // Each get() builds a new Cache object over the same directory from the provider.
    return provideCache(cacheDirectoryProvider.get());
  }
}
