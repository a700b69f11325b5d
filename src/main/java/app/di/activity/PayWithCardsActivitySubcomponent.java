/*
 * Dagger-Android injector for PayWithCardsActivity; its nested Factory creates one for each
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.payment.uzcard.PayWithCardsActivity;
import dagger.android.AndroidInjector;

public interface  PayWithCardsActivitySubcomponent extends AndroidInjector<PayWithCardsActivity> {
    interface Factory extends AndroidInjector.Factory<PayWithCardsActivity> {}
}
