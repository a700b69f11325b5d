package signup;

/**
 * Finish result with reason, progress visibility, errors and start errors.
 */
public interface StartCallbacks {

    void onFinished(boolean result, String reason);

    void showProgress();

    void hideProgress();

    void showError(String message);

    void showStartError(String message);
}
