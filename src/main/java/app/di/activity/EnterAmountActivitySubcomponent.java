/*
 * Dagger-Android injector for EnterAmountActivity; its nested Factory creates one for each
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.payment.EnterAmountActivity;
import dagger.android.AndroidInjector;

public interface  EnterAmountActivitySubcomponent extends AndroidInjector<EnterAmountActivity> {
    interface Factory extends AndroidInjector.Factory<EnterAmountActivity> {}
}
