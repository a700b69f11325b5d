/*
 * Hands a SubscriptionsViewModel to a SubscriptionsActivity by writing it straight into the
 * activity's viewModel field.
 */
package app.subscriptions;

import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity;

public final class SubscriptionsActivityInjector {
    public static void inject(SubscriptionsActivity subscriptionsActivity, SubscriptionsViewModel subscriptionsViewModel) {
        subscriptionsActivity.viewModel = subscriptionsViewModel;
    }
}
