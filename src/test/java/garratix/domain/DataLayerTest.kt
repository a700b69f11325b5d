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
        System.setProperty("garratix.api.url", server.baseUrl())
        component = AppComponentImpl.builder()
            .application(RuntimeEnvironment.getApplication() as App).build() as AppComponentImpl
    }

    @After
    fun tearDown() {
        server.stop()
        StubServer.sessionLimit = 3
    }

    @Test
    fun phoneCodeLoginAcceptsOnlyTheSentCode() = runBlocking {
        val auth = component.authUseCase()
        assertTrue(auth.sendCode("998901112233") is Resource.Success)
        val code = StubServer.lastSmsCode
        val wrong = if (code == "000000") "111111" else "000000"
        assertTrue(auth.confirmCode("998901112233", wrong) is Resource.Failure)
        val ok = auth.confirmCode("998901112233", code) as Resource.Success
        assertFalse(ok.data.garratixToken.isNullOrEmpty())
    }

    @Test
    fun usernameLoginAndTheSessionLimit() = runBlocking {
        val login = component.loginUseCase()
        assertTrue(login.login("demo", "wrong-password") is Resource.Failure)
        StubServer.sessionLimit = 1
        val first = login.login("demo", "demo123") as Resource.Success
        assertFalse(first.data.garratixToken.isNullOrEmpty())
        val second = login.login("demo", "demo123") as Resource.Failure
        val conflict = second.error as ConflictException
        assertEquals(1, conflict.sessions.size)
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
        assertTrue(movies.getPreviewUrl(101) is Resource.Success)
        assertTrue((movies.getPreviewUrl(102) as Resource.Failure).error is UnauthorizedException)
        val token = (component.loginUseCase().login("demo", "demo123") as Resource.Success).data.garratixToken
        component.session().setToken(token)
        assertTrue((movies.getPreviewUrl(102) as Resource.Failure).error is PaymentRequiredException)
    }
}
