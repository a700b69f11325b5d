/*
 * Sets a MediaInteractor's hasher field to a HashUtil after construction.
 */
package app.feature.presenter;

import app.ui2.HashUtil;

public final class PresenterInjector {
  public static void injectCoordinator(MediaInteractor instance, HashUtil coordinator) {
    instance.hasher = coordinator;
  }
}
