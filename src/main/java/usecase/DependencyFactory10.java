/*
 * Dagger factory that builds a new SaveLastPositionUseCaseImpl from a Session and a HomeRepository
 * on each get(). create() wraps the providers, and newInstance() skips them when the caller
 * already holds both values.
 */
package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

public final class DependencyFactory10 implements dagger.internal.Factory<SaveLastPositionUseCaseImpl> {
  private final javax.inject.Provider<Session> firstProvider;

  private final javax.inject.Provider<HomeRepository> secondProvider;

  public DependencyFactory10(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<HomeRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory10 create(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<HomeRepository> secondProvider) {
    return new DependencyFactory10(firstProvider, secondProvider);
  }

  public static SaveLastPositionUseCaseImpl newInstance(Session session,
      HomeRepository homeRepository) {
    return new SaveLastPositionUseCaseImpl(session, homeRepository);
  }

  /**
   * Each call asks both providers again, Session first, so nothing is cached in this factory.
   */
  @Override
  public SaveLastPositionUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
