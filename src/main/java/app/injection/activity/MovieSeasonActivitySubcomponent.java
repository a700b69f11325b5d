/*
 * Dagger injector for MovieSeasonActivity; the nested Builder is the factory that creates it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.seasons.MovieSeasonActivity;

public interface MovieSeasonActivitySubcomponent extends AndroidInjector<MovieSeasonActivity> {

    interface Builder extends AndroidInjector.Factory<MovieSeasonActivity> {
    }
}
