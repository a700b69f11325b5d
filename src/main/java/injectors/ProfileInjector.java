/*
 * Declares a Dagger Android injector for PeopleFragment, together with its nested factory type.
 */
package injectors;

import app.people.PeopleFragment;

import dagger.android.AndroidInjector;

public interface ProfileInjector extends AndroidInjector<PeopleFragment> {

    interface ProfileInjectorBuilder extends AndroidInjector.Factory<PeopleFragment> {

    }

}
