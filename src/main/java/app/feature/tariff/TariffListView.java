/*
 * Callbacks for showing tariff history: loading on and off, an error message, or the list of
 * HistoryTariff items.
 */
package app.feature.tariff;

import java.util.List;

import uz.turontelecom.garratix.core.client.models.tariffHistory.HistoryTariff;

public interface TariffListView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void showHistory(List<HistoryTariff> tariffs);


}
