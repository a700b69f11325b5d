/*
 * Dagger factory that turns a Context into the HTTP cache directory through
 * NetworkModule.getCacheDirectory; the File it yields feeds CacheProvider.
 */
package app.di3;

import dagger.internal.Preconditions;
import android.content.Context;

import javax.inject.Provider;

import java.io.File;

public final class CacheDirectoryProvider implements dagger.internal.Factory<File> {
  private final Provider<Context> contextProvider;

  public CacheDirectoryProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static CacheDirectoryProvider create(Provider<Context> contextProvider) {
    return new CacheDirectoryProvider(contextProvider);
  }

  public static File provideCacheDirectory(Context context) {
    // NetworkModule creates the folder under the app cache directory before returning it, and a
    // null result throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.getCacheDirectory(context));
  }

  @Override 
  public File get() {
    // Each get() repeats the lookup and the mkdirs call, which changes nothing when the folder
    // already exists.
    return provideCacheDirectory(contextProvider.get());
  }
}
