package app.auth.resetpassword;

/**
 * Callback for a reset-password request. The outcome arrives through onResult, onError or
 * onCancelled.
 */
public interface ResultCallback {
    void onComplete();

    void onResult(boolean success, String message);

    void onError(String errorMessage);

    void onCancelled();
}
