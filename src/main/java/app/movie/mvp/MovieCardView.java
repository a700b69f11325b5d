/*
 * Movie card view that adds data, response, download link, playback, message and error callbacks
 * to ErrorCallback.
 */
package app.movie.mvp;

import app.errors.ErrorCallback;

public interface MovieCardView extends ErrorCallback {

    void onDataLoaded(Object data);

    void showMessage(String title);

    void onDownloadLink(String url);

    void showPlayback(String url, String str, Long s);

    void onResponse(Object response);

    void showError(Throwable throwable);
}
