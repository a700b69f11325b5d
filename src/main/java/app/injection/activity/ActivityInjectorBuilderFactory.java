/*
 * Dagger factory for DataSourceProvider: get() takes a Context from the injected provider on each
 * call and hands it to ActivityInjectorBuilders.provideDataSourceProvider, which builds a new
 * DefaultDataSourceProvider. The static provide lets callers pass a Context directly; checkNotNull
 * fails if the builder returns null.
 */
package app.injection.activity;

import android.content.Context;

import app.presenter.DataSourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityInjectorBuilderFactory implements Factory<DataSourceProvider> {
  private final Provider<Context> contextProvider;

  public ActivityInjectorBuilderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataSourceProvider get() {
    return provide(contextProvider.get());
  }

  public static ActivityInjectorBuilderFactory create(Provider<Context> contextProvider) {
    return new ActivityInjectorBuilderFactory(contextProvider);
  }

  public static DataSourceProvider provide(Context context) {
    return Preconditions.checkNotNull(ActivityInjectorBuilders.provideDataSourceProvider(context));
  }
}
