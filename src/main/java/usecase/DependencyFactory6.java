/*
 * Dagger factory producing MovieListUseCaseImpl from a HomeRepository and a Session, in that
 * order. create() wraps the two providers, while newInstance() builds the use case directly from
 * already-resolved values.
 */
package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

public final class DependencyFactory6 implements dagger.internal.Factory<MovieListUseCaseImpl> {
  private final javax.inject.Provider<HomeRepository> firstProvider;

  private final javax.inject.Provider<Session> secondProvider;

  public DependencyFactory6(javax.inject.Provider<HomeRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory6 create(javax.inject.Provider<HomeRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    return new DependencyFactory6(firstProvider, secondProvider);
  }

  public static MovieListUseCaseImpl newInstance(HomeRepository homeRepository, Session session) {
    return new MovieListUseCaseImpl(homeRepository, session);
  }

  /**
   * Resolves HomeRepository first, then Session, and builds a fresh use case each call.
   */
  @Override
  public MovieListUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
