/*
 * Dagger injector for MovieCardActivity; the nested Builder is the factory that creates it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity;

public interface MovieCardActivitySubcomponent extends AndroidInjector<MovieCardActivity> {

    interface Builder extends AndroidInjector.Factory<MovieCardActivity> {
    }
}
