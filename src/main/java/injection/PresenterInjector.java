/*
 * Sets a MovieDetailFragment's presenterImpl field to the given MovieCollectionPresenterImpl by
 * plain field assignment, without any checks.
 */
package injection;

import moviecollection.presenter.MovieCollectionPresenterImpl;

@SuppressWarnings("PublicInjector")
public final class PresenterInjector {

  public static void setPresenter(MovieDetailFragment instance, MovieCollectionPresenterImpl presenter) {
    instance.presenterImpl = presenter;
  }
}
