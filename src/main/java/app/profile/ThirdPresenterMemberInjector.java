/*
 * A single static setter that assigns a SessionsPresenter to a SessionsFragment's presenterImpl
 * field.
 */
package app.profile;

import sessions.presenter.SessionsPresenter;

public final class ThirdPresenterMemberInjector {
    public static void injectInteractor(SessionsFragment instance,
          SessionsPresenter presenter) {
        instance.presenterImpl = presenter;
  }

}
