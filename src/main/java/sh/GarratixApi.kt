package sh

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import uz.turontelecom.garratix.core.client.models.countryView.CountryViewResponse

/**
 * The phone's country/genre chip service (TalreNixInteractor): a paged movie grid for one country
 * (a country chip) or one genre (a genre chip opens the list with is_country_list false, which
 * takes the second call). stubs/ serves the same paths.
 */
interface GarratixApi {
    @GET("app/countries/{id}/movies")
    fun getMoviesByCountry(@Path("id") countryId: Int, @Query("page") page: Int): Single<CountryViewResponse>

    @GET("app/genres/{id}/movies")
    fun getPopularMoviesByCountry(@Path("id") countryId: Int, @Query("page") page: Int): Single<CountryViewResponse>
}
