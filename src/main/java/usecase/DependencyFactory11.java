/*
 * Dagger factory producing SessionsUseCaseImpl from a LoginRepository and a Session, in that
 * constructor order. create() stores the providers, and newInstance() builds the use case directly
 * from already-resolved values.
 */
package usecase;

import app.data.prefs.Session;
import repository.LoginRepository;

public final class DependencyFactory11 implements dagger.internal.Factory<SessionsUseCaseImpl> {
  private final javax.inject.Provider<LoginRepository> firstProvider;

  private final javax.inject.Provider<Session> secondProvider;

  public DependencyFactory11(javax.inject.Provider<LoginRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory11 create(javax.inject.Provider<LoginRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    return new DependencyFactory11(firstProvider, secondProvider);
  }

  public static SessionsUseCaseImpl newInstance(LoginRepository loginRepository, Session session) {
    return new SessionsUseCaseImpl(loginRepository, session);
  }

  /**
   * Resolves the LoginRepository provider before the Session provider and returns a new instance
   * each call.
   */
  @Override
  public SessionsUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
