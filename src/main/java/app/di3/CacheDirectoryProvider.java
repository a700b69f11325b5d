package app.di3;

import android.content.Context;

import cf.a_2;

import java.io.File;

/**
 * Each get() resolves a context and returns the cache subdirectory, creating it on disk when
 * absent.
 */
public final class CacheDirectoryProvider implements td.c_2<File> {
  private final a_2<Context> contextProvider;

  public CacheDirectoryProvider(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static CacheDirectoryProvider create(a_2<Context> contextProvider) {
    return new CacheDirectoryProvider(contextProvider);
  }

  public static File provideCacheDirectory(Context context) {
    return td.e_2.e(NetworkModule.getCacheDirectory(context));
  }

  @Override 
  public File get() {
    return provideCacheDirectory(contextProvider.get());
  }
}
