/*
 * Dagger injector for PeopleFragment; its nested Builder is the factory that creates it.
 */
package app.di;

import dagger.android.AndroidInjector;

import app.people.PeopleFragment;

public interface ServiceInjector extends AndroidInjector<PeopleFragment> {

    interface Builder extends AndroidInjector.Factory<PeopleFragment> {
    }
}
