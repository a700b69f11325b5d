package sh

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import uz.turontelecom.garratix.core.client.models.countryView.CountryViewResponse

/**
 * The phone's country/genre chip service (TalreNixInteractor): a paged movie grid for one country.
 * stubs/ serves the same paths.
 */
interface GarratixApi {
    @GET("app/countries/{id}/movies")
    fun getMoviesByCountry(@Path("id") countryId: Int, @Query("page") page: Int): Single<CountryViewResponse>

    @GET("app/countries/{id}/popular")
    fun getPopularMoviesByCountry(@Path("id") countryId: Int, @Query("page") page: Int): Single<CountryViewResponse>
}
