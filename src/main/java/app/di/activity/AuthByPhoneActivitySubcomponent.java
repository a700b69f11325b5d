/*
 * Dagger-Android injector for AuthByPhoneActivity; its nested Factory creates one for each given
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.authorization.auth_options.AuthByPhoneActivity;
import dagger.android.AndroidInjector;

public interface AuthByPhoneActivitySubcomponent extends AndroidInjector<AuthByPhoneActivity> {
    interface Factory extends AndroidInjector.Factory<AuthByPhoneActivity> {}
}
