/*
 * Dagger-Android injector for CollectionsListActivity; its nested Factory creates one for each
 * given activity instance.
 */
package app.di.activity;

import garratix.tv.ui.activities.collections_list.CollectionsListActivity;
import dagger.android.AndroidInjector;

public interface CollectionsListActivitySubcomponent extends AndroidInjector<CollectionsListActivity> {
    interface Factory extends AndroidInjector.Factory<CollectionsListActivity> {}
}
