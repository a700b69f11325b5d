/*
 * Receives start response data, a redirect URL, or a message to show.
 */
package signup;

import uz.turontelecom.core.models.start.ResponseData;

public interface StartView {
    void onStartLoaded(ResponseData responseData);

    void onRedirect(String url);

    void onMessage(String message);
}
