/*
 * Dagger factory producing GetIsVpnUseCase from a Session and a HomeRepository. create() wraps the
 * two providers, while newInstance() builds the use case directly from already-resolved values.
 */
package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

public final class DependencyFactory3 implements dagger.internal.Factory<GetIsVpnUseCase> {
  private final javax.inject.Provider<Session> firstProvider;

  private final javax.inject.Provider<HomeRepository> secondProvider;

  public DependencyFactory3(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<HomeRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory3 create(javax.inject.Provider<Session> firstProvider,
      javax.inject.Provider<HomeRepository> secondProvider) {
    return new DependencyFactory3(firstProvider, secondProvider);
  }

  public static GetIsVpnUseCase newInstance(Session session, HomeRepository homeRepository) {
    return new GetIsVpnUseCase(session, homeRepository);
  }

  /**
   * Resolves Session first, then HomeRepository, and builds a fresh use case each call.
   */
  @Override
  public GetIsVpnUseCase get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
