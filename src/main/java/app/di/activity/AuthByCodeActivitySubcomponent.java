/*
 * Dagger-Android injector for AuthByCodeActivity; its nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.authorization.auth_options.AuthByCodeActivity;
import dagger.android.AndroidInjector;

public interface AuthByCodeActivitySubcomponent extends AndroidInjector<AuthByCodeActivity> {
    interface Factory extends AndroidInjector.Factory<AuthByCodeActivity> {}
}
