package app.injection.activity;

import android.content.Context;

import app.presenter.DataSourceProvider;

import inject.Factory;
import inject.Preconditions;

public final class ActivityInjectorBuilderFactory implements Factory<DataSourceProvider> {
  /**
   * Static entry point that yields a new DataSourceProvider for the given context on every call.
   */
  public static DataSourceProvider provide(Context context) {
    return Preconditions.checkNotNull(ActivityInjectorBuilders.provideDataSourceProvider(context));
  }
}
