/*
 * Dagger-Android injector for CardsActivity; the nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.payment.uzcard.CardsActivity;
import dagger.android.AndroidInjector;

public interface CardsActivitySubcomponent extends AndroidInjector<CardsActivity> {
    interface Factory extends AndroidInjector.Factory<CardsActivity> {}
}
