package app.feature.presenter;

import java.util.ArrayList;

import app.errors.ErrorCallback;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;

public interface DetailView extends ErrorCallback {
    void onPlayLink(String url, String type, long lastPosition);

    /**
     * The checked download link, with the id of the episode it is for.
     */
    void onDownloadLink(String link,int id);

    void onDownloadRejected(String message,boolean rejected);

    void showFiles(ArrayList<File1> files);

    void onResult(Object model);

    void onHistorySaved(Object object);
}
