/*
 * A tariff view type that adds nothing to ErrorCallback.
 */
package app.feature.tariff;

import app.errors.ErrorCallback;

public interface TariffView extends ErrorCallback {

}
