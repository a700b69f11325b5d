/*
 * Groups reset-password callbacks under ErrorCallback without adding any members of its own.
 */
package app.auth.resetpassword;

import app.errors.ErrorCallback;

public interface BaseCallback extends ErrorCallback {
}
