/*
 * Dagger injector for CountryViewActivity, with a nested Builder serving as the AndroidInjector
 * factory for it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.countryView.CountryViewActivity;

public interface CountryViewActivitySubcomponent extends AndroidInjector<CountryViewActivity> {

    interface Builder extends AndroidInjector.Factory<CountryViewActivity> {

    }
}
