package app.di3;

import cf.a_2;

import java.io.File;

/**
 * Each get() resolves the directory, then builds a new cache instance through NetworkModule.
 */
public final class CacheProvider implements td.c_2<hg.c_2> {
  private final a_2<File> cacheDirectoryProvider;

  public CacheProvider(a_2<File> cacheDirectoryProvider) {
    this.cacheDirectoryProvider = cacheDirectoryProvider;
  }

  public static hg.c_2 provideCache(File cacheDirectory) {
    return td.e_2.e(NetworkModule.buildCache(cacheDirectory));
  }

  public static CacheProvider create(a_2<File> cacheDirectoryProvider) {
    return new CacheProvider(cacheDirectoryProvider);
  }

  @Override 
  public hg.c_2 get() {
    return provideCache(cacheDirectoryProvider.get());
  }
}
