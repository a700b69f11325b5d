/*
 * Static setters for field injection. They assign a Session and an EditInfoPresenter directly into
 * an EditInfoFragment's fields, one field per call.
 */
package app.profile;

import app.data.prefs.Session;
import app.editinfo.EditInfoPresenter;

public final class PresenterMemberInjector {
    public static void injectNavigator(EditInfoFragment instance,
          Session navigator) {
        instance.navigator = navigator;
  }


    public static void injectRouter(EditInfoFragment instance,
          EditInfoPresenter presenter) {
        instance.presenterImpl = presenter;
  }

}
