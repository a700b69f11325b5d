package billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.HomeRepository
import uz.turontelecom.garratix.core.client.models.tariffActive.ActiveTariff
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads the user's active tariffs (GET tv/subscriptions/active) for [PurchaseView]. The view adds
 * the premium subscription itself, so the tariffs here are the plain ones (isPremium false).
 */
class PurchasePresenter(private val view: PurchaseView, private val repo: HomeRepository) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loading: Job? = null

    /** A new load replaces one still running. A failed load shows an empty list. */
    fun loadTariffs() {
        loading?.cancel()
        view.showProgress()
        loading = scope.launch {
            val tariffs = try {
                val response = withContext(Dispatchers.IO) { repo.getActiveTariffs() }
                if (response.isSuccessful) response.body()?.data.orEmpty() else emptyList()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            view.hideProgress()
            view.showTariffs(tariffs.mapTo(ArrayList()) {
                ActiveTariff(it.id, it.title, it.daysLeft, it.validUntil, false)
            })
        }
    }

    /** Drops a load in flight and hides the progress it showed. */
    fun pause() {
        loading?.cancel()
        view.hideProgress()
    }

    fun stop() {
        loading?.cancel()
    }
}
