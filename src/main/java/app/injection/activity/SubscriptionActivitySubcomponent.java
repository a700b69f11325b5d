/*
 * Dagger injector for SubscriptionActivity, whose nested Builder acts as the AndroidInjector
 * factory that creates it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.main.fragments.profile.subscription.SubscriptionActivity;

public interface SubscriptionActivitySubcomponent extends AndroidInjector<SubscriptionActivity> {

    interface Builder extends AndroidInjector.Factory<SubscriptionActivity> {
    }
}
