/*
 * Dagger-Android injector for RootActivityTV; the nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.main_nav.RootActivityTV;
import dagger.android.AndroidInjector;

public interface RootActivitySubcomponent extends AndroidInjector<RootActivityTV> {
    interface Factory extends AndroidInjector.Factory<RootActivityTV> {}
}
