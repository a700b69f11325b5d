/*
 * Four constants classifying how a request ended: success or one failure kind.
 */
package app.facebook.events;

public enum RequestResult {
    SUCCESS,
    SERVER_ERROR,
    NO_CONNECTIVITY,
    UNKNOWN_ERROR,
}
