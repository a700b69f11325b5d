/*
 * Dagger injector for MainActivity; the nested Builder is its AndroidInjector factory.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.main.MainActivity;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

    interface Builder extends AndroidInjector.Factory<MainActivity> {
    }
}
