/*
 * Produces a DownloadTracker by taking a DataSourceProvider from another provider and handing it
 * to NotificationModule. The instance get and the static provideInjector run the same path, so
 * both return the same checked result.
 */
package notification;

import app.download.DownloadTracker;
import app.presenter.DataSourceProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotificationInjectorProvider implements Provider<DownloadTracker> {
  private final Provider<DataSourceProvider> databaseProvider;

  public NotificationInjectorProvider(Provider<DataSourceProvider> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DownloadTracker get() {
    // The dependency is fetched anew on every call, and nothing is cached here.
    return provideInjector(databaseProvider.get());
  }

  public static NotificationInjectorProvider create(Provider<DataSourceProvider> databaseProvider) {
    return new NotificationInjectorProvider(databaseProvider);
  }

  public static DownloadTracker provideInjector(DataSourceProvider databaseProvider) {
    // checkNotNull throws if the module returns null, so callers never get a null tracker.
    return Preconditions.checkNotNull(NotificationModule.provideInjector(databaseProvider));
  }
}
