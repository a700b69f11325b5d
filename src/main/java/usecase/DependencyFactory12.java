/*
 * Dagger factory that builds a new SubscriptionsUseCaseImpl from a Session, a UserApi and a
 * HomeRepository. The three providers are held in constructor-argument order. create() wraps them,
 * and newInstance() builds the use case directly when all three values are already resolved.
 */
package usecase;

import app.data.prefs.Session;
import app.network.api.UserApi;
import repository.HomeRepository;

public final class DependencyFactory12 implements dagger.internal.Factory<SubscriptionsUseCaseImpl> {
  private final javax.inject.Provider<Session> firstProvider;

  private final javax.inject.Provider<UserApi> secondProvider;

  private final javax.inject.Provider<HomeRepository> thirdProvider;

  public DependencyFactory12(javax.inject.Provider<Session> firstProvider, javax.inject.Provider<UserApi> secondProvider,
      javax.inject.Provider<HomeRepository> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static DependencyFactory12 create(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<UserApi> secondProvider, javax.inject.Provider<HomeRepository> thirdProvider) {
    return new DependencyFactory12(firstProvider, secondProvider, thirdProvider);
  }

  public static SubscriptionsUseCaseImpl newInstance(Session session, UserApi userApi,
      HomeRepository homeRepository) {
    return new SubscriptionsUseCaseImpl(session, userApi, homeRepository);
  }

  /**
   * Calls the three providers in order, Session, UserApi, then HomeRepository, on every
   * invocation; a new use case is built each time and nothing is cached here.
   */
  @Override
  public SubscriptionsUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
