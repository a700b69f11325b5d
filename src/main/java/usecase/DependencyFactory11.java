package usecase;

import app.data.prefs.Session;
import repository.LoginRepository;

/**
 * A new SessionsUseCaseImpl comes from every get(). LoginRepository is read before Session, and
 * create() and the constructor take providers in that same order.
 */
public final class DependencyFactory11 implements td.c_2<SessionsUseCaseImpl> {
  private final cf.a_2<LoginRepository> firstProvider;

  private final cf.a_2<Session> secondProvider;

  public DependencyFactory11(cf.a_2<LoginRepository> firstProvider,
      cf.a_2<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory11 create(cf.a_2<LoginRepository> firstProvider,
      cf.a_2<Session> secondProvider) {
    return new DependencyFactory11(firstProvider, secondProvider);
  }

  public static SessionsUseCaseImpl newInstance(LoginRepository loginRepository, Session session) {
    return new SessionsUseCaseImpl(loginRepository, session);
  }

  @Override
  public SessionsUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
