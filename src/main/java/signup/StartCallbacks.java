package signup;

/**
 * Finish result with reason, splash visibility, url opening and start errors.
 */
public interface StartCallbacks {

    void onFinished(boolean result, String reason);

    void showSplash();

    void hideSplash();

    void openUrl(String link);

    void showStartError(String message);
}
