/*
 * Tests the data layer's use cases, repositories and paging sources, all built by the app's
 * dependency component, against a local StubServer under Robolectric. Each test starts its own
 * server on any free port (start(0)) and points the API at it through a system property before the
 * component is built. The server's static switches sessionLimit and billingPaid are reset after
 * every test. Each assertion checks a Resource result's kind, its data, or the exception type a
 * failure carries.
 */
package garratix.domain

import app.common.result.Resource
import app.di2.AppComponentImpl
import garratix.domain.remote.ConflictException
import garratix.domain.remote.PaymentRequiredException
import garratix.domain.remote.UnauthorizedException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import androidx.paging.PagingSource
import paging.HistoryMoviePagingSource
import paging.MovieListPagingSource
import usecase.SaveLastPositionUseCaseImpl
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import uz.turontelecom.garratix.core.app.App

/**
 * The TV data layer (use cases -> repositories -> Retrofit) as the component builds it, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var server: StubServer
    private lateinit var component: AppComponentImpl

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // Points the API at this test's server. The property is set before the component is built
        // on the next line.
        System.setProperty("garratix.api.url", server.baseUrl())
        component = AppComponentImpl.builder()
            .application(RuntimeEnvironment.getApplication() as App).build() as AppComponentImpl
    }

    @After
    fun tearDown() {
        server.stop()
        // These switches are static on StubServer, so a test that changes them would otherwise
        // leave its values for the tests that follow.
        StubServer.sessionLimit = 3
        StubServer.billingPaid = false
    }

    @Test
    fun phoneCodeLoginAcceptsOnlyTheSentCode() = runBlocking {
        val auth = component.authUseCase()
        assertTrue(auth.sendCode("901112233") is Resource.Success)
        val code = StubServer.lastSmsCode
        // Picks a six-digit code that is certain to differ from the one sent: 000000, or 111111
        // when 000000 is the sent code.
        val wrong = if (code == "000000") "111111" else "000000"
        assertTrue(auth.confirmCode("901112233", wrong) is Resource.Failure)
        val ok = auth.confirmCode("901112233", code) as Resource.Success
        assertFalse(ok.data.garratixToken.isNullOrEmpty())
    }

    @Test
    fun usernameLoginAndTheSessionLimit() = runBlocking {
        val login = component.loginUseCase()
        assertTrue(login.login("demo", "wrong-password") is Resource.Failure)
        // Lowered before the two logins, so the first login fills the only allowed session.
        StubServer.sessionLimit = 1
        val first = login.login("demo", "demo123") as Resource.Success
        assertFalse(first.data.garratixToken.isNullOrEmpty())
        // At the limit, login still returns Success, but with no token, and it lists the one
        // existing session instead.
        val second = login.login("demo", "demo123") as Resource.Success
        assertTrue(second.data.garratixToken.isNullOrEmpty())
        assertEquals(1, second.data.sessionList!!.size)
    }

    @Test
    fun iptvCategoriesAndChannelsComeFromTheCatalogue() = runBlocking {
        val result = component.ipTvUseCase().getCategoriesAndItems(null) as Resource.Success
        assertTrue(result.data.categories.isNotEmpty())
        assertTrue(result.data.channels.isNotEmpty())
    }

    @Test
    fun movieStreamNeedsLoginAndASubscriptionUnlessFree() = runBlocking {
        val movies = component.moviesUseCase()
        assertTrue(movies.getMovie(102) is Resource.Success)
        // Movie 101's stream loads without a token, while 102's fails as unauthorised.
        // getMovie(102) itself needs no login.
        assertTrue(movies.getMovieStreamUrl(101) is Resource.Success)
        assertTrue((movies.getMovieStreamUrl(102) as Resource.Failure).error is UnauthorizedException)
        val token = (component.loginUseCase().login("demo", "demo123") as Resource.Success).data.garratixToken
        // Once the session holds a token, 102 fails on payment instead, because the demo account
        // has no subscription.
        component.session().setToken(token)
        assertTrue((movies.getMovieStreamUrl(102) as Resource.Failure).error is PaymentRequiredException)
    }

    /**
     * The cast throws if the login fails, which fails the calling test before any later assertion.
     */
    private suspend fun signIn() = component.session().setToken(
        (component.loginUseCase().login("demo", "demo123") as Resource.Success).data.garratixToken)

    /**
     * Refresh with a null key and a load size of 10 asks a paging source for its first page.
     */
    private fun firstPage() = PagingSource.LoadParams.Refresh<Int>(null, 10, false)

    @Test
    fun serialSeasonsAndEpisodeStreamNeedsLogin() = runBlocking {
        val seasons = component.seasonsUseCase()
        assertEquals(listOf("Season 1", "Season 2"), (seasons.getSeasons(201) as Resource.Success).data.map { it.title })
        assertTrue((seasons.getEpisodeStreamUrl(2101) as Resource.Failure).error is UnauthorizedException)
    }

    @Test
    fun favouritesAndWatchHistoryNeedLoginAndKeepTheMovie() = runBlocking {
        assertTrue((component.moviesUseCase().toggleFavourite(103, true) as Resource.Failure).error is UnauthorizedException)
        signIn()
        assertTrue(component.moviesUseCase().toggleFavourite(103, true) is Resource.Success)
        val favourites = component.homeRepository().getFavouriteMoviesListPage(1, null, null, null, null).body()!!.data!!
        // The page's movies may arrive under either field, so whichever one is non-null is
        // searched.
        assertTrue((favourites.list ?: favourites.movieList)!!.any { it.id == 103 })
        val playback = SaveLastPositionUseCaseImpl(component.session(), component.homeRepository())
        // After one report for movie 101, the first history page holds exactly that movie and
        // nothing else.
        assertTrue(playback.reportPlayback(101, 1001, 600, false) is Resource.Success)
        val history = HistoryMoviePagingSource(component.homeRepository()).load(firstPage()) as PagingSource.LoadResult.Page
        assertEquals(listOf(101), history.data.map { it.id })
    }

    @Test
    fun cataloguePagesEndOnAnEmptyPageAndNeedASource() = runBlocking {
        val source = MovieListPagingSource(component.homeRepository())
        // With no filters the source has no catalogue to page through, so its load returns an
        // Error result rather than throwing.
        assertTrue(source.load(firstPage()) is PagingSource.LoadResult.Error)
        // The filtered source reads catalogue 12, with no search text.
        val catalogue = source.withFilters(12, null, search = null)
        val first = catalogue.load(firstPage()) as PagingSource.LoadResult.Page
        assertTrue(first.data.isNotEmpty())
        // After page 1 the next key is 2, so Paging will ask for page 2 next.
        assertEquals(2, first.nextKey)
        val last = catalogue.load(PagingSource.LoadParams.Append(first.nextKey!!, 10, false)) as PagingSource.LoadResult.Page
        // A null nextKey after page 2 tells Paging that the catalogue has ended and no more
        // appends follow.
        assertEquals(null, last.nextKey)
    }

    @Test
    fun cardPaymentIsUnpaidUntilBillingAnswersPaid() = runBlocking {
        signIn()
        val cards = component.paymentCardsUseCase()
        // Adding the card makes the server send an SMS code, which confirmCard then reads back
        // from StubServer.
        assertTrue(cards.createCard(garratix.tv.data.tv.models.CreateCardRequest(8600123412341234, 1230)) is Resource.Success)
        assertTrue(cards.confirmCard(StubServer.lastSmsCode) is Resource.Success)
        val cardTariff = 11
        // While billing does not answer paid, the purchase fails and no subscription is recorded
        // in the history.
        assertTrue(cards.buyTariffWithCard(cardTariff, true) is Resource.Failure)
        assertTrue((component.subscriptionsUseCase().getSubscriptionHistory() as Resource.Success).data.isEmpty())
        StubServer.billingPaid = true
        // Once billing answers paid, the same purchase succeeds and the history shows an active
        // subscription.
        assertTrue(cards.buyTariffWithCard(cardTariff, true) is Resource.Success)
        assertTrue((component.subscriptionsUseCase().getSubscriptionHistory() as Resource.Success).data.any { it.isActive })
    }
}
