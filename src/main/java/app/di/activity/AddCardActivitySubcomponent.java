/*
 * Dagger-Android injector for AddCardActivity; the nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.payment.uzcard.AddCardActivity;
import dagger.android.AndroidInjector;

public interface AddCardActivitySubcomponent extends AndroidInjector<AddCardActivity> {
    interface Factory extends AndroidInjector.Factory<AddCardActivity> {}
}
