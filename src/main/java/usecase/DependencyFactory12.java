package usecase;

import app.data.prefs.Session;
import app.network.api.UserApi;
import repository.HomeRepository;

/**
 * This is the only factory here with three providers. get() reads Session, UserApi and
 * HomeRepository in that order and passes them to a new SubscriptionsUseCaseImpl each time.
 */
public final class DependencyFactory12 implements td.c_2<SubscriptionsUseCaseImpl> {
  private final cf.a_2<Session> firstProvider;

  private final cf.a_2<UserApi> secondProvider;

  private final cf.a_2<HomeRepository> thirdProvider;

  public DependencyFactory12(cf.a_2<Session> firstProvider, cf.a_2<UserApi> secondProvider,
      cf.a_2<HomeRepository> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static DependencyFactory12 create(cf.a_2<Session> firstProvider,
      cf.a_2<UserApi> secondProvider, cf.a_2<HomeRepository> thirdProvider) {
    return new DependencyFactory12(firstProvider, secondProvider, thirdProvider);
  }

  public static SubscriptionsUseCaseImpl newInstance(Session session, UserApi userApi,
      HomeRepository homeRepository) {
    return new SubscriptionsUseCaseImpl(session, userApi, homeRepository);
  }

  @Override
  public SubscriptionsUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
