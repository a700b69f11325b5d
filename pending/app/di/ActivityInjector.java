package app.di;

import activity.InjectedActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for InjectedActivity; Builder is the factory that creates it.
 */
public interface ActivityInjector extends AndroidInjector<InjectedActivity> {

    interface Builder extends AndroidInjector.Factory<InjectedActivity> {
    }
}
