package people

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import uz.turontelecom.garratix.core.client.models.people.PeopleResponse

/** The phone's person service (PeoplePresenter): the person, role flags and one page of films for a role. */
interface PeopleApi {
    @GET("app/people/{id}")
    fun getPeople(
        @Path("id") peopleId: Int,
        @Query("role") role: String,
        @Query("page") page: Int
    ): Single<PeopleResponse>
}
