package app.di3;

public final class LoggingInterceptorProvider implements td.c_2<vg.a_2> {
  /**
   * The provider holds no state, so one lazily created instance serves every caller, but each
   * get() builds a new interceptor.
   */
  private static final class InstanceHolder {
    private static final LoggingInterceptorProvider INSTANCE = new LoggingInterceptorProvider();
  }

  public static LoggingInterceptorProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static vg.a_2 provideLoggingInterceptor() {
    return td.e_2.e(NetworkModule.createLoggingInterceptor());
  }

  @Override 
  public vg.a_2 get() {
    return provideLoggingInterceptor();
  }
}
