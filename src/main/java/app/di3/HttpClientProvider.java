/*
 * Dependency-free Dagger factory yielding the Socket.IO Socket built by
 * ApiModule.provideHttpClient; create() returns one lazily built shared factory.
 */
package app.di3;

import dagger.internal.Preconditions;
import io.socket.client.Socket;

public final class HttpClientProvider implements dagger.internal.Factory<Socket> {
  private static final class InstanceHolder {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();
  }

  public static HttpClientProvider create() {
    return InstanceHolder.INSTANCE;
  }

  public static Socket provideHttpClient() {
    return Preconditions.checkNotNullFromProvides(ApiModule.provideHttpClient());
  }

  @Override 
  public Socket get() {
    // Each get() makes a new, unconnected socket with its own manager, because forceNew is set.
    return provideHttpClient();
  }
}
