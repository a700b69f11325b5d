/*
 * Checks that Robolectric creates the manifest's App, that Dagger injection has run so
 * androidInjector() is set, and that App.requireInstance() returns this same object, which also
 * has its startupHelper.
 */
package uz.turontelecom.garratix.core.app

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun manifestAppBuildsTheComponentAndIsInjected() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        app as App
        // DaggerApplication.onCreate throws unless the component filled its injector field.
        assertNotNull(app.androidInjector())
        assertSame(app, App.requireInstance())
        assertNotNull(app.startupHelper)
    }
}
