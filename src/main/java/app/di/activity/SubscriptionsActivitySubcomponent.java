/*
 * Dagger-Android injector for SubscriptionsActivity; its nested Factory creates one for each
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity;
import dagger.android.AndroidInjector;

public interface SubscriptionsActivitySubcomponent extends AndroidInjector<SubscriptionsActivity> {
    interface Factory extends AndroidInjector.Factory<SubscriptionsActivity> {}
}
