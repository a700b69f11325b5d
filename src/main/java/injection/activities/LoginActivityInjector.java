/*
 * Gives a LoginActivity its LoginViewModel by assigning the activity's viewModel field directly.
 */
package injection.activities;

import garratix.tv.ui.activities.authorization.LoginActivity;

public final class LoginActivityInjector {
    public static void inject(LoginActivity loginActivity, LoginViewModel loginViewModel) {
        loginActivity.viewModel = loginViewModel;
    }
}
