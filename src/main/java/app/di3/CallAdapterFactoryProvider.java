/*
 * Dependency-free Dagger factory that yields the Rx call adapter from ApiModule; create() hands
 * out one shared factory object.
 */
package app.di3;

import dagger.internal.Preconditions;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public final class CallAdapterFactoryProvider implements dagger.internal.Factory<RxJava3CallAdapterFactory> {
  /**
   * Holder idiom: the JVM builds INSTANCE lazily and thread-safely when create() first touches
   * this class.
   */
  private static final class InstanceHolder {
    private static final CallAdapterFactoryProvider INSTANCE = new CallAdapterFactoryProvider();
  }

  public static CallAdapterFactoryProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static RxJava3CallAdapterFactory provideCallAdapterFactory() {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideCallAdapterFactory());
  }

  @Override 
  public RxJava3CallAdapterFactory get() {
    // Returns a newly built adapter factory on every call.
    return provideCallAdapterFactory();
  }
}
