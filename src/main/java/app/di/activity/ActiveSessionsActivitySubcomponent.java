/*
 * Dagger-Android injector for ActiveSessionsActivity; its nested Factory creates one for each
 * activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.sessions.ActiveSessionsActivity;
import dagger.android.AndroidInjector;

public interface ActiveSessionsActivitySubcomponent extends AndroidInjector<ActiveSessionsActivity> {
    interface Factory extends AndroidInjector.Factory<ActiveSessionsActivity> {}
}
