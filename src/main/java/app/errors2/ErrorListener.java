/*
 * Receives info, warning, server-error and error notifications as messages or throwables.
 */
package app.errors2;

public interface ErrorListener {
    void onInfo(String message);

    void onError(Throwable throwable);

    void onWarning(String message);

    void onServerError(String message);
}
