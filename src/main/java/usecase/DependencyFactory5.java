/*
 * Dagger factory producing LoginUseCaseImpl from a LoginRepository and a Session, in that order.
 * create() wraps the two providers, while newInstance() builds the use case directly from
 * already-resolved values.
 */
package usecase;

import app.data.prefs.Session;
import repository.LoginRepository;

public final class DependencyFactory5 implements dagger.internal.Factory<LoginUseCaseImpl> {
  private final javax.inject.Provider<LoginRepository> firstProvider;

  private final javax.inject.Provider<Session> secondProvider;

  public DependencyFactory5(javax.inject.Provider<LoginRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory5 create(javax.inject.Provider<LoginRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    return new DependencyFactory5(firstProvider, secondProvider);
  }

  public static LoginUseCaseImpl newInstance(LoginRepository loginRepository, Session session) {
    return new LoginUseCaseImpl(loginRepository, session);
  }

  /**
   * Resolves LoginRepository first, then Session, and builds a fresh use case each call.
   */
  @Override
  public LoginUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
