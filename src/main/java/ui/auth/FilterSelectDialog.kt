package ui.auth

/**
 * Told by the sign-in screens (SignInFragment, SignInFragment2, ConfirmCodeFragment) how a sign-in
 * started from a caller ended. Both callbacks are optional.
 */
interface FilterSelectDialog {
    /** The user signed in. */
    fun onSignedIn() {}

    /** The sign-in screen closed and went back to the caller. */
    fun navigateBack() {}
}
