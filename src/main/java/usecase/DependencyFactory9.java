/*
 * Dagger factory producing PaymentUseCaseImpl from a HomeRepository and a Session, in that order.
 * create() wraps the two providers, while newInstance() builds the use case directly from
 * already-resolved values.
 */
package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

public final class DependencyFactory9 implements dagger.internal.Factory<PaymentUseCaseImpl> {
  private final javax.inject.Provider<HomeRepository> firstProvider;

  private final javax.inject.Provider<Session> secondProvider;

  public DependencyFactory9(javax.inject.Provider<HomeRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory9 create(javax.inject.Provider<HomeRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    return new DependencyFactory9(firstProvider, secondProvider);
  }

  public static PaymentUseCaseImpl newInstance(HomeRepository homeRepository, Session session) {
    return new PaymentUseCaseImpl(homeRepository, session);
  }

  /**
   * Resolves HomeRepository first, then Session, and builds a fresh use case each call.
   */
  @Override
  public PaymentUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
