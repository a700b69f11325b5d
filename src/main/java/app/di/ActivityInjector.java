package app.di;

import app.ui3.BaseActivity2;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for BaseActivity2; Builder is the factory that creates it.
 */
public interface ActivityInjector extends AndroidInjector<BaseActivity2> {

    interface Builder extends AndroidInjector.Factory<BaseActivity2> {
    }
}
