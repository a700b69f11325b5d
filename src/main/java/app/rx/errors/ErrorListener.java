/*
 * Receives an error either as a message string or as the Throwable itself.
 */
package app.rx.errors;

public interface ErrorListener {
    void onError(String message);

    void onThrowable(Throwable throwable);

}
