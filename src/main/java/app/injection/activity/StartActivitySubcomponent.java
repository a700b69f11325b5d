/*
 * Dagger injector for StartActivity; the nested Builder is its AndroidInjector factory.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.start.StartActivity;

public interface StartActivitySubcomponent extends AndroidInjector<StartActivity> {

    interface Builder extends AndroidInjector.Factory<StartActivity> {

    }
}
