package app.auth.resetpassword;

/**
 * Callback for a reset-password request. The outcome arrives through onResult or onError;
 * showProgress and hideProgress show and hide the progress bar around it.
 */
public interface ResultCallback {
    void hideProgress();

    void onResult(boolean success, String message);

    void onError(String errorMessage);

    void showProgress();
}
