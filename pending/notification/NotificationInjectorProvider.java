package notification;

import app.download.DownloadTracker;
import app.presenter.DataSourceProvider;
import di.Preconditions;
import di.Provider;

public final class NotificationInjectorProvider implements Provider<DownloadTracker> {
  public static DownloadTracker provideInjector(DataSourceProvider databaseProvider) {
    // The module result goes through checkNotNull before any caller receives it.
    return Preconditions.checkNotNull(NotificationModule.provideInjector(databaseProvider));
  }
}
