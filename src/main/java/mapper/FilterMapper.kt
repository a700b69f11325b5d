package mapper

import app.filter.FilterDataView
import io.reactivex.rxjava3.functions.Function
import uz.turontelecom.core.models.filter.FilterData

/**
 * The map step of app.filter.FilterInteractor: passes a successful filter answer (code 200) on
 * unchanged; any other answer becomes an error carrying the server's message, which the
 * subscriber's onError hands to the listener.
 */
class FilterMapper(private val listener: FilterDataView?) : Function<FilterData, FilterData> {
    override fun apply(response: FilterData): FilterData {
        if (response.code != 200) throw IllegalStateException(response.message)
        return response
    }
}
