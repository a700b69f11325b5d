/*
 * Receives a failure either as a Throwable or as a message string.
 */
package movies.errors;

public interface ErrorHandler {

    void onException(Throwable throwable);

    void onError(String message);
}
