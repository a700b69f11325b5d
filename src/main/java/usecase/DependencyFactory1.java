package usecase;

import app.data.prefs.Session;
import repository.HomeRepository;

/**
 * Builds a new ActorMoviesUseCase on each get(), reading both providers every time. Provider order
 * is Session then HomeRepository, matching the constructor's arguments.
 */
public final class DependencyFactory1 implements td.c_2<ActorMoviesUseCase> {
  private final cf.a_2<Session> firstProvider;

  private final cf.a_2<HomeRepository> secondProvider;

  public DependencyFactory1(cf.a_2<Session> firstProvider,
      cf.a_2<HomeRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory1 create(cf.a_2<Session> firstProvider,
      cf.a_2<HomeRepository> secondProvider) {
    return new DependencyFactory1(firstProvider, secondProvider);
  }

  public static ActorMoviesUseCase newInstance(Session session, HomeRepository homeRepository) {
    return new ActorMoviesUseCase(session, homeRepository);
  }

  @Override
  public ActorMoviesUseCase get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
