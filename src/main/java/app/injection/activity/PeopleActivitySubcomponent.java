/*
 * Dagger injector for PeopleActivity; the nested Builder is the factory that creates it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.people.PeopleActivity;

public interface PeopleActivitySubcomponent extends AndroidInjector<PeopleActivity> {

    interface Builder extends AndroidInjector.Factory<PeopleActivity> {
    }
}
