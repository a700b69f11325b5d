/*
 * Dagger factory producing PaymentCardsUseCaseImpl from a Session and a CardsRepo. create() wraps
 * the two providers, while newInstance() builds the use case directly from already-resolved
 * values.
 */
package usecase;

import app.data.prefs.Session;
import repository.CardsRepo;

public final class DependencyFactory8 implements dagger.internal.Factory<PaymentCardsUseCaseImpl> {
  private final javax.inject.Provider<Session> firstProvider;

  private final javax.inject.Provider<CardsRepo> secondProvider;

  public DependencyFactory8(javax.inject.Provider<Session> firstProvider, javax.inject.Provider<CardsRepo> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory8 create(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<CardsRepo> secondProvider) {
    return new DependencyFactory8(firstProvider, secondProvider);
  }

  public static PaymentCardsUseCaseImpl newInstance(Session session, CardsRepo cardsRepo) {
    return new PaymentCardsUseCaseImpl(session, cardsRepo);
  }

  /**
   * Resolves Session first, then CardsRepo, and builds a fresh use case each call.
   */
  @Override
  public PaymentCardsUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
