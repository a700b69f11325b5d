/*
 * Static setters for field injection. They store a Session and an AuthPresenter into a
 * ProfileFragment's fields, one field per call.
 */
package app.profile;

import app.auth.AuthPresenter;
import app.data.prefs.Session;

public final class SecondaryPresenterMemberInjector {
    public static void injectNavigator(ProfileFragment instance,
          Session appCache) {
        instance.appCacheData = appCache;
  }


    public static void injectInteractor(ProfileFragment instance,
          AuthPresenter presenter) {
        instance.presenterImpl = presenter;
  }

}
