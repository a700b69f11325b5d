/*
 * Dagger-Android injector for PaymentActivity; the nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.payment.PaymentActivity;
import dagger.android.AndroidInjector;

public interface PaymentActivitySubcomponent extends AndroidInjector<PaymentActivity> {
    interface Factory extends AndroidInjector.Factory<PaymentActivity> {}
}
