/*
 * Holds static provider methods; provideDataSourceProvider returns a new DefaultDataSourceProvider
 * bound to the given context on every call, with no caching.
 */
package app.injection.activity;

import android.content.Context;

import app.presenter.DataSourceProvider;
import app.presenter.DefaultDataSourceProvider;

public abstract class ActivityInjectorBuilders {
    /** -----------------------------------
     ** ------ Data Source Providers ------
     ** ----------------------------------- */
    static DataSourceProvider provideDataSourceProvider(Context context) {
        return new DefaultDataSourceProvider(
                context
        );
    }
}
