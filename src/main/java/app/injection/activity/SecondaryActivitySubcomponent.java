/*
 * Dagger injector whose target is SessionsFragment; the nested Builder is its factory.
 */
package app.injection.activity;

import app.profile.SessionsFragment;

import dagger.android.AndroidInjector;

public interface SecondaryActivitySubcomponent extends AndroidInjector<SessionsFragment> {

    interface Builder extends AndroidInjector.Factory<SessionsFragment> {
    }
}
