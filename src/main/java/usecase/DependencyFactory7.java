package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

/**
 * Returns a new MoviesUseCaseImpl on each get(), calling each provider once. The order
 * HomeRepository, Session matches newInstance and the constructor.
 */
public final class DependencyFactory7 implements td.c_2<MoviesUseCaseImpl> {
  private final cf.a_2<HomeRepository> firstProvider;

  private final cf.a_2<Session> secondProvider;

  public DependencyFactory7(cf.a_2<HomeRepository> firstProvider,
      cf.a_2<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory7 create(cf.a_2<HomeRepository> firstProvider,
      cf.a_2<Session> secondProvider) {
    return new DependencyFactory7(firstProvider, secondProvider);
  }

  public static MoviesUseCaseImpl newInstance(HomeRepository homeRepository, Session session) {
    return new MoviesUseCaseImpl(homeRepository, session);
  }

  @Override
  public MoviesUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
