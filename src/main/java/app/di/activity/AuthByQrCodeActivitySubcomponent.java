/*
 * Dagger-Android injector for AuthByQrCodeActivity; its nested Factory creates one for each given
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.authorization.auth_options.AuthByQrCodeActivity;
import dagger.android.AndroidInjector;

public interface AuthByQrCodeActivitySubcomponent extends AndroidInjector<AuthByQrCodeActivity> {
    interface Factory extends AndroidInjector.Factory<AuthByQrCodeActivity> {}
}
