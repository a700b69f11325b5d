/*
 * Dagger injector for FeedbackActivity; the nested Builder is the factory that creates it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.feedback.FeedbackActivity;

public interface FeedbackActivitySubcomponent extends AndroidInjector<FeedbackActivity> {

    interface Builder extends AndroidInjector.Factory<FeedbackActivity> {
    }
}
