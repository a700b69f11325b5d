package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

/**
 * get() returns a new GetIsVpnUseCase built from one call to each provider. Arguments go Session
 * first, then HomeRepository, as in the constructor.
 */
public final class DependencyFactory3 implements td.c_2<GetIsVpnUseCase> {
  private final cf.a_2<Session> firstProvider;

  private final cf.a_2<HomeRepository> secondProvider;

  public DependencyFactory3(cf.a_2<Session> firstProvider,
      cf.a_2<HomeRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory3 create(cf.a_2<Session> firstProvider,
      cf.a_2<HomeRepository> secondProvider) {
    return new DependencyFactory3(firstProvider, secondProvider);
  }

  public static GetIsVpnUseCase newInstance(Session session, HomeRepository homeRepository) {
    return new GetIsVpnUseCase(session, homeRepository);
  }

  @Override
  public GetIsVpnUseCase get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
