/*
 * Dagger factory producing AuthUseCase from a LoginRepository and a Session. create() wraps the
 * two providers, while newInstance() builds the use case directly from already-resolved values.
 */
package usecase;

import app.data.prefs.Session;
import repository.LoginRepository;

public final class DependencyFactory2 implements dagger.internal.Factory<AuthUseCase> {
  private final javax.inject.Provider<LoginRepository> firstProvider;

  private final javax.inject.Provider<Session> secondProvider;

  public DependencyFactory2(javax.inject.Provider<LoginRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory2 create(javax.inject.Provider<LoginRepository> firstProvider,
      javax.inject.Provider<Session> secondProvider) {
    return new DependencyFactory2(firstProvider, secondProvider);
  }

  public static AuthUseCase newInstance(LoginRepository loginRepository, Session session) {
    return new AuthUseCase(loginRepository, session);
  }

  /**
   * Resolves LoginRepository first, then Session, and builds a fresh AuthUseCase each call.
   */
  @Override
  public AuthUseCase get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
