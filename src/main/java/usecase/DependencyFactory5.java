package usecase;

import app.data.prefs.Session;
import repository.LoginRepository;

/**
 * Every get() builds a new LoginUseCaseImpl from both providers. The provider types differ, so
 * passing them to create() in the wrong order will not compile.
 */
public final class DependencyFactory5 implements td.c_2<LoginUseCaseImpl> {
  private final cf.a_2<LoginRepository> firstProvider;

  private final cf.a_2<Session> secondProvider;

  public DependencyFactory5(cf.a_2<LoginRepository> firstProvider,
      cf.a_2<Session> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DependencyFactory5 create(cf.a_2<LoginRepository> firstProvider,
      cf.a_2<Session> secondProvider) {
    return new DependencyFactory5(firstProvider, secondProvider);
  }

  public static LoginUseCaseImpl newInstance(LoginRepository loginRepository, Session session) {
    return new LoginUseCaseImpl(loginRepository, session);
  }

  @Override
  public LoginUseCaseImpl get() {
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
