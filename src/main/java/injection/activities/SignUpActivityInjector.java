/*
 * Gives the sign-up activity a LoginViewModel by assigning its viewModel field directly.
 */
package injection.activities;

import garratix.tv.ui.activities.authorization.SingUpActivity;

public final class SignUpActivityInjector {
    public static void inject(SingUpActivity singUpActivity, LoginViewModel loginViewModel) {
        singUpActivity.viewModel = loginViewModel;
    }
}
