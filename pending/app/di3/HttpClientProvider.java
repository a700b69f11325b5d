package app.di3;

/**
 * One lazily created provider instance; each get() builds a new client with ApiModule's fixed
 * settings.
 */
public final class HttpClientProvider implements dagger.internal.Factory<re.e_2> {
  private static final class InstanceHolder {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();
  }

  public static HttpClientProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static re.e_2 provideHttpClient() {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideHttpClient());
  }

  @Override 
  public re.e_2 get() {
    return provideHttpClient();
  }
}
