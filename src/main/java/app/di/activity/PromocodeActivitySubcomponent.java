/*
 * Dagger-Android injector for PromocodeActivity; its nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.promocode.PromocodeActivity;
import dagger.android.AndroidInjector;

public interface  PromocodeActivitySubcomponent extends AndroidInjector<PromocodeActivity> {
    interface Factory extends AndroidInjector.Factory<PromocodeActivity> {}
}
