/*
 * Dagger-Android injector for SingUpActivity; the nested Factory creates one for each activity
 * instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.authorization.SingUpActivity;
import dagger.android.AndroidInjector;

public interface  SignUpActivitySubcomponent extends AndroidInjector<SingUpActivity> {
    interface Factory extends AndroidInjector.Factory<SingUpActivity> {}
}
