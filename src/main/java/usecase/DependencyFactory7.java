/*
 * Dagger factory producing MoviesUseCaseImpl from a HomeRepository and a Session, in that order.
 * create() wraps the two providers, while newInstance() builds the use case directly from
 * already-resolved values.
 */
package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

public final class DependencyFactory7 implements dagger.internal.Factory<MoviesUseCaseImpl> {
  private final javax.inject.Provider<HomeRepository> firstProvider;

  private final javax.inject.Provider<Session> secondProvider;

  public DependencyFactory7(javax.inject.Provider<HomeRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory7 create(javax.inject.Provider<HomeRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    return new DependencyFactory7(firstProvider, secondProvider);
  }

  public static MoviesUseCaseImpl newInstance(HomeRepository homeRepository, Session session) {
    return new MoviesUseCaseImpl(homeRepository, session);
  }

  /**
   * Resolves HomeRepository first, then Session, and builds a fresh use case each call.
   */
  @Override
  public MoviesUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
