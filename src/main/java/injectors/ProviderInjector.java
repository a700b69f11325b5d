/*
 * Declares a Dagger Android injector for DownloadedFragment, together with its nested factory
 * type.
 */
package injectors;

import app.downloads.DownloadedFragment;

import dagger.android.AndroidInjector;

public interface ProviderInjector extends AndroidInjector<DownloadedFragment> {

    interface ProviderInjectorBuilder extends AndroidInjector.Factory<DownloadedFragment> {

    }

}
