/*
 * Supplies a PurchaseFragment with its TariffHistoryPresenter by setting the fragment's presenter
 * field.
 */
package app.ui.purchase;

import app.feature.tariff.TariffHistoryPresenter;

public final class ListenerBinder {
    public static void bind(PurchaseFragment purchaseFragment, TariffHistoryPresenter presenter) {
        purchaseFragment.presenter = presenter;
    }
}
