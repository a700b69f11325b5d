/*
 * Dagger factory for MediaInteractor that holds its three dependencies as fixed instances rather
 * than providers, so every get builds a new MediaInteractor around the same locator, preferences
 * and Context.
 */
package app.feature.presenter;

import android.content.Context;

import app.prefs.AppPreferences;

import locator.ServiceLocator;

import dagger.internal.Factory;

public final class DetailPresenterFactory implements Factory<MediaInteractor> {

  @Override
  public MediaInteractor get() {
    // Delegates to the static create, which callers can also use directly without a factory.
    return create(locator, preferencesHelper, context);
  }

  private final ServiceLocator locator;

  private final AppPreferences preferencesHelper;

  private final Context context;

  public DetailPresenterFactory(ServiceLocator locator, AppPreferences preferencesHelper, Context context) {
    this.locator = locator;
    this.preferencesHelper = preferencesHelper;
    this.context = context;
  }

  public static MediaInteractor create(ServiceLocator locator,
      AppPreferences preferencesHelper, Context context) {
    return new MediaInteractor(locator, preferencesHelper, context);
  }
}
