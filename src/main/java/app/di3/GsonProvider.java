/*
 * Dependency-free Dagger factory yielding a default-configured Gson from ApiModule; create()
 * always returns the same factory object.
 */
package app.di3;

import com.google.gson.Gson;
import dagger.internal.Preconditions;

public final class GsonProvider implements dagger.internal.Factory<Gson> {
  private static final class InstanceHolder {
    private static final GsonProvider INSTANCE = new GsonProvider();
  }

  public static GsonProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    // Builds a new Gson on each call, and a null would throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideGson());
  }

  @Override 
  public Gson get() {
    return provideGson();
  }
}
