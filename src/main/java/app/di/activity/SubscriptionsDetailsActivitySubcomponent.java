/*
 * Dagger-Android injector for SubscriptionsDetailsActivity; its nested Factory creates one for
 * each given activity instance of it.
 */
package app.di.activity;

import garratix.tv.ui.activities.subscriptions_details.SubscriptionsDetailsActivity;
import dagger.android.AndroidInjector;

public interface  SubscriptionsDetailsActivitySubcomponent extends AndroidInjector<SubscriptionsDetailsActivity> {
    interface Factory extends AndroidInjector.Factory<SubscriptionsDetailsActivity> {}
}
