/*
 * Dagger-Android injector for LoginActivity; the nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.authorization.LoginActivity;
import dagger.android.AndroidInjector;

public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
}
