/*
 * Dagger injector for PaymentActivity; the nested Builder is the factory that creates it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.main.fragments.profile.PaymentActivity;

public interface PaymentActivitySubcomponent extends AndroidInjector<PaymentActivity> {

    interface Builder extends AndroidInjector.Factory<PaymentActivity> {
    }
}
