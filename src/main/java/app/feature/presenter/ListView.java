package app.feature.presenter;

import java.util.ArrayList;
import java.util.List;

import uz.turontelecom.garratix.core.client.models.movieCardResponse.File1;
import uz.turontelecom.garratix.core.client.models.seasons.DataModule;

/**
 * Loading comes as a show and hide pair. The hide call ends what the show
 * call began.
 */
public interface ListView {
    void showLoading();

    void onRetry();

    void hideLoading();

    void showNoConnection();

    void clearEpisodes();

    void showDownloadRejected(String message, boolean rejected);

    void showMessage(String message);

    void showFilesList(ArrayList<File1> files);

    void showSeasons(List<DataModule> dataModuleList);
    void playEpisode(String url, String type, long lastPosition);

    void startDownload(String url, int id);
}
