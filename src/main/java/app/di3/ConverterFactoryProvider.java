/*
 * Dagger factory that wraps the Gson from its provider in a GsonConverterFactory through
 * ApiModule, so Retrofit reads and writes bodies with that Gson instance.
 */
package app.di3;

import dagger.internal.Preconditions;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

public final class ConverterFactoryProvider implements dagger.internal.Factory<GsonConverterFactory> {
  private final javax.inject.Provider<Gson> gsonProvider;

  public ConverterFactoryProvider(javax.inject.Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  public static ConverterFactoryProvider create(javax.inject.Provider<Gson> gsonProvider) {
    return new ConverterFactoryProvider(gsonProvider);
  }

  public static GsonConverterFactory provideConverterFactory(Gson gson) {
    // A null factory from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ApiModule.provideConverterFactory(gson));
  }

  @Override 
  public GsonConverterFactory get() {
    // The Gson provider is asked again on each call, and a new converter factory is built around
    // its result.
    return provideConverterFactory(gsonProvider.get());
  }
}
