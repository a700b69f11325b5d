package app.feature.presenter;

import java.util.ArrayList;
import java.util.List;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;
import uz.turontelecom.garratix.core.client.models.seasons.DataModule;

/**
 * Loading and empty states each come as a show and hide pair. The hide call ends what the show
 * call began.
 */
public interface ListView {
    void showLoading();

    void onRetry();

    void hideLoading();

    void showEmpty();

    void hideEmpty();

    void setFavoriteState(String videoId, boolean isFavorite);

    void showMessage(String message);

    void showFilesList(ArrayList<File1> files);

    void showSeasons(List<DataModule> dataModuleList);
    void showDownloadStart(String downloadID, String name, long size);

    void showProgress(String downloadID, int position);
}
