/*
 * Dagger factory producing GetMeUseCase from a Session and a LoginRepository. create() wraps the
 * two providers, while newInstance() builds the use case directly from already-resolved values.
 */
package usecase;

import app.data.prefs.Session;
import repository.LoginRepository;

public final class DependencyFactory4 implements dagger.internal.Factory<GetMeUseCase> {
  private final javax.inject.Provider<Session> firstProvider;

  private final javax.inject.Provider<LoginRepository> secondProvider;

  public DependencyFactory4(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<LoginRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory4 create(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<LoginRepository> secondProvider) {
    return new DependencyFactory4(firstProvider, secondProvider);
  }

  public static GetMeUseCase newInstance(Session session, LoginRepository loginRepository) {
    return new GetMeUseCase(session, loginRepository);
  }

  /**
   * Resolves Session first, then LoginRepository, and builds a fresh use case each call.
   */
  @Override
  public GetMeUseCase get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
