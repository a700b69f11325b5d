/*
 * Dagger injector for SessionActivity; the nested Builder is the factory that creates it.
 */
package app.injection.activity;

import dagger.android.AndroidInjector;

import uz.turontelecom.garratix.ui.signIn.sessionList.SessionActivity;

public interface SessionActivitySubcomponent extends AndroidInjector<SessionActivity> {

    interface Builder extends AndroidInjector.Factory<SessionActivity> {

    }
}
