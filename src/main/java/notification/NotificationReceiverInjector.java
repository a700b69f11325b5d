/*
 * Declares a Dagger Android injector for NotificationReceiver, with a nested Builder that acts as
 * its factory.
 */
package notification;

import dagger.android.AndroidInjector;
import uz.turontelecom.garratix.core.base.NotificationReceiver;

public interface NotificationReceiverInjector extends AndroidInjector<NotificationReceiver> {
  interface Builder extends AndroidInjector.Factory<NotificationReceiver> {}
}
