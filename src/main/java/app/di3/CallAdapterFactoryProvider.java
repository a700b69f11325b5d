package app.di3;

/**
 * The holder creates the single provider lazily on the first create(); each get() still builds a
 * new adapter factory.
 */
public final class CallAdapterFactoryProvider implements td.c_2<ah.h_2> {
  private static final class InstanceHolder {
    private static final CallAdapterFactoryProvider INSTANCE = new CallAdapterFactoryProvider();
  }

  public static CallAdapterFactoryProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static ah.h_2 provideCallAdapterFactory() {
    return td.e_2.e(ApiModule.provideCallAdapterFactory());
  }

  @Override 
  public ah.h_2 get() {
    return provideCallAdapterFactory();
  }
}
