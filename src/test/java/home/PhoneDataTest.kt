/*
 * Exercises the phone's data interactors without any UI. A component built on the Robolectric App
 * supplies the ServiceLocator and preferences, each interactor gets a listener that records its
 * result, and waitFor idles the main looper until that callback has fired. Exception callbacks
 * throw AssertionError, as does the search listener's onError, so those answers fail the test at
 * once; the home listener ignores onError and onLinkReady.
 */
package home

import android.os.Looper
import app.di2.AppComponentImpl
import app.movielist.MovieListDisplay
import app.movielist.MovieSearchInteractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import uz.turontelecom.garratix.core.app.App
import uz.turontelecom.garratix.core.client.models.main.HomeResponse
import uz.turontelecom.garratix.core.client.models.videoList.Movie

/**
 * The phone's Rx interactors through the component's ServiceLocator, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneDataTest {
    private lateinit var server: StubServer
    private lateinit var component: AppComponentImpl

    @Before
    fun setUp() {
        server = StubServer.start(0)
        System.setProperty("garratix.api.url", server.baseUrl())
        // Built after the address property is set, so the component starts out pointed at the
        // StubServer.
        component = AppComponentImpl.builder()
            .application(RuntimeEnvironment.getApplication() as App).build() as AppComponentImpl
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Up to 100 passes of 50 ms, about five seconds. Each pass idles the main looper so that
     * callbacks posted to it can run before done is checked.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun homeFeedLoadsRows() {
        var home: HomeResponse? = null
        val interactor = HomeInteractor(component.serviceLocator(), component.appPreferences())
        interactor.setListener(object : HomeListener {
            // The response arrives as Any? and is cast, so any other type fails the test here.
            override fun onHomeLoaded(response: Any?) { home = response as HomeResponse }
            override fun onLinkReady(url: String) {}
            override fun onError(message: String) {}
            override fun onLoadFailed(e: Throwable) { throw AssertionError(e) }
        })
        interactor.loadHome()
        waitFor { home != null }
        assertNotNull(home)
        assertTrue(home!!.data.isNotEmpty())
    }

    @Test
    fun searchFindsMatchingTitles() {
        var found: List<Movie>? = null
        val interactor = MovieSearchInteractor(component.serviceLocator())
        interactor.setListener(object : MovieListDisplay {
            override fun showMovies(aList: MutableList<Movie>) { found = aList }
            override fun onException(throwable: Throwable) { throw AssertionError(throwable) }
            override fun onError(message: String) { throw AssertionError(message) }
        })
        // Asks for page 1 of results for Paris; exactly one returned title must contain Paris.
        interactor.search("Paris", 1)
        waitFor { found != null }
        assertEquals(1, found!!.count { it.title.contains("Paris") })
    }
}
