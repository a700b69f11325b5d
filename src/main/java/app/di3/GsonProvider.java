package app.di3;

/**
 * One shared provider instance with no state; each get() builds a new gson instance.
 */
public final class GsonProvider implements td.c_2<lb.f_2> {
  private static final class InstanceHolder {
    private static final GsonProvider INSTANCE = new GsonProvider();
  }

  public static GsonProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static lb.f_2 provideGson() {
    return td.e_2.e(ApiModule.provideGson());
  }

  @Override 
  public lb.f_2 get() {
    return provideGson();
  }
}
