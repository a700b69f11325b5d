package app.feature.presenter;

import java.util.ArrayList;

import app.errors.ErrorCallback;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;

public interface DetailView extends ErrorCallback {
    void showDownload(String downloadID, String name, long total);

    /**
     * id names the item that the rating or favorite state applies to.
     */
    void setRating(String id,int stars);

    void setFavorite(String id,boolean favorite);

    void showFiles(ArrayList<File1> files);

    void onResult(Object model);

    void onHistorySaved(Object object);
}
