/*
 * Dagger-Android injector for ConfirmCodeActivity; its nested Factory creates one for each given
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.authorization.auth_options.ConfirmCodeActivity;
import dagger.android.AndroidInjector;

public interface  ConfirmCodeActivitySubcomponent extends AndroidInjector<ConfirmCodeActivity> {
    interface Factory extends AndroidInjector.Factory<ConfirmCodeActivity> {}
}
