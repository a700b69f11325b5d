/*
 * Stores a MovieListPresenter into a ModuleFragment's presenterImpl field by direct assignment,
 * with no validation.
 */
package injection;

import movies.list.MovieListPresenter;

@SuppressWarnings("PublicInjector")
public final class RepositoryInjector {

  public static void setRepository(ModuleFragment instance, MovieListPresenter repository) {
    instance.presenterImpl = repository;
  }
}
