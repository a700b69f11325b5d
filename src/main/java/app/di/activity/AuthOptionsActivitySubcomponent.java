/*
 * Dagger-Android injector for AuthOptionsActivity; its nested Factory creates one for each given
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.authorization.auth_options.AuthOptionsActivity;
import dagger.android.AndroidInjector;

public interface  AuthOptionsActivitySubcomponent extends AndroidInjector<AuthOptionsActivity> {
    interface Factory extends AndroidInjector.Factory<AuthOptionsActivity> {}
}
