/*
 * Dagger factory that builds a new ActorMoviesUseCase from a Session and a HomeRepository on each
 * get(). create() wraps the two providers, and newInstance() builds the use case directly from
 * values that are already resolved.
 */
package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

public final class DependencyFactory1 implements dagger.internal.Factory<ActorMoviesUseCase> {
  private final javax.inject.Provider<Session> firstProvider;

  private final javax.inject.Provider<HomeRepository> secondProvider;

  public DependencyFactory1(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<HomeRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory1 create(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<HomeRepository> secondProvider) {
    return new DependencyFactory1(firstProvider, secondProvider);
  }

  public static ActorMoviesUseCase newInstance(Session session, HomeRepository homeRepository) {
    return new ActorMoviesUseCase(session, homeRepository);
  }

  /**
   * Resolves both providers on every call, Session first, and keeps nothing between calls.
   */
  @Override
  public ActorMoviesUseCase get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
