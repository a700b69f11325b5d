package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

/**
 * get() creates a new MovieListUseCaseImpl on each call. HomeRepository is taken before Session,
 * the reverse of DependencyFactory1 and DependencyFactory3.
 */
public final class DependencyFactory6 implements td.c_2<MovieListUseCaseImpl> {
  private final cf.a_2<HomeRepository> firstProvider;

  private final cf.a_2<Session> secondProvider;

  public DependencyFactory6(cf.a_2<HomeRepository> firstProvider,
      cf.a_2<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory6 create(cf.a_2<HomeRepository> firstProvider,
      cf.a_2<Session> secondProvider) {
    return new DependencyFactory6(firstProvider, secondProvider);
  }

  public static MovieListUseCaseImpl newInstance(HomeRepository homeRepository, Session session) {
    return new MovieListUseCaseImpl(homeRepository, session);
  }

  @Override
  public MovieListUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
