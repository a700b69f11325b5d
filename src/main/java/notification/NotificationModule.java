/*
 * Supplies a DownloadTracker by returning the result of the given DataSourceProvider's
 * getDatabaseProvider call.
 */
package notification;

import app.presenter.DataSourceProvider;
import app.download.DownloadTracker;

public abstract class NotificationModule {

  static DownloadTracker provideInjector(DataSourceProvider databaseProvider1) {
    return databaseProvider1.getDatabaseProvider();
  }

}
