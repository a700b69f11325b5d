/*
 * Marks a view that receives error callbacks by extending ErrorCallback, adding no members.
 */
package app.history;

import app.errors.ErrorCallback;

public interface MoviesView extends ErrorCallback {
}
