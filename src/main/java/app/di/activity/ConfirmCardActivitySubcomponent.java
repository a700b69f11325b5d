/*
 * Dagger-Android injector for ConfirmCardActivity; its nested Factory creates one for each
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.payment.uzcard.ConfirmCardActivity;
import dagger.android.AndroidInjector;

public interface ConfirmCardActivitySubcomponent extends AndroidInjector<ConfirmCardActivity> {
    interface Factory extends AndroidInjector.Factory<ConfirmCardActivity> {}
}
