/*
 * Hosts the app's bottom-navigation screens. initViews makes this activity the
 * BottomNavigationView's item-selected listener and shows HomeFragment. Each later tab tap goes
 * through onNavigationItemSelected, which builds a fresh fragment and hands it to replaceFragment
 * with a fixed tag. The profile and favourite tabs check preferencesUtil.hasToken() and fall back
 * to a sign-in or unauthorized screen when it is false. At an empty host back stack it takes two
 * back presses to finish the activity, and backPressedOnce carries that state between them.
 */
package uz.turontelecom.garratix.ui.main

import android.content.Intent
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.downloads.DownloadedFragment
import app.downloads.FavouriteFragment
import app.downloads.HomeFragment
import app.downloads.UnauthorizedFragment
import app.profile.ProfileFragment
import app.prefs2.VersionPreferences
import binding.SearchFragment
import garratix.tv.castreciver.CastReceiverService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import ui.auth.SignInFragment
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.ui.base.base.BaseActivity

class MainActivity : BaseActivity(R.layout.activity_main), NavigationBarView.OnItemSelectedListener {

    /**
     * Shared between successive onBackPressed calls and read or set only there.
     */
    private var backPressedOnce = false

    override fun onVisible() {
        // Replaces the current screen with a SignInFragment created with false, under the tag
        // SignInFragment.
        replaceFragment(SignInFragment.newInstance(false), false, true, "SignInFragment")
    }

    override fun initViews() {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).run {
            setOnItemSelectedListener(this@MainActivity)
            // An empty reselect listener means tapping the active tab does nothing, so the shown
            // fragment is not rebuilt.
            setOnItemReselectedListener {}
        }
        replaceFragment(HomeFragment(), false, false, "MainFragment")
        // Marks the first launch as done once the main screen has been set up.
        VersionPreferences.getInstance().setFirstLaunch(false)
        try {
            // Sends CastReceiverService an intent with a stop action, and any exception from
            // startService is caught so setup carries on.
            val serviceIntent = Intent(this, CastReceiverService::class.java)
            serviceIntent.action = "uz.turontelecom.tvmodule.CastReceiverService_STOP"
            startService(serviceIntent)
        } catch (e: Exception) {
        }
    }

    override fun onHidden() {

    }

    override fun releaseResources() {
    }

    override fun onBackPressed() {
        // At the root of the stack the first press only warns, the second one closes the app
        getHostFragmentManager()?.run {
            if (backStackEntryCount == 0) {
                if (!backPressedOnce) {
                    utils.showMessage(getString(R.string.close_again))
                    backPressedOnce = true
                    return
                }
                finish()
                return
            }
        }
        // With entries on the back stack, or with no host fragment manager, the default back
        // handling runs.
        super.onBackPressed()
    }

    override fun onDestroy() {
        setFragmentTransaction(null)
        super.onDestroy()
    }

    /**
     * Each tap creates a new fragment instance rather than reusing one by tag, and unknown item
     * ids return true without changing the screen.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val fragment: Fragment
        val tag: String
        when (item.itemId) {
            R.id.main_menu_action_home -> {
                fragment = HomeFragment()
                tag = "MainFragment"
            }

            R.id.main_menu_action_search -> {
                fragment = SearchFragment()
                tag = "SearchFragment"
            }

            R.id.main_menu_action_downloads -> {
                fragment = DownloadedFragment()
                tag = "DownloadFragment"
            }

            R.id.main_menu_action_profile -> {
                if (preferencesUtil.hasToken()) {
                    fragment = ProfileFragment()
                    tag = "ProfileFragment"
                } else {
                    fragment = SignInFragment.newInstance(true)
                    tag = "SignInFragment"
                }
            }

            R.id.main_menu_action_favorite -> {
                when {
                    preferencesUtil.hasToken() -> {
                        fragment = FavouriteFragment()
                        tag = "FavoriteFragment"
                    }

                    else -> {
                        // The unauthorized screen gets its text through the message argument, and
                        // this branch replaces and returns on its own, so the shared replace at
                        // the end is skipped.
                        val bundle = bundleOf(
                            "message" to getString(R.string.un_auth_error)
                        )
                        fragment = UnauthorizedFragment()
                        fragment.arguments = bundle
                        tag = "UnAuthorizedFragment"
                        replaceFragment(fragment, false, false, tag = tag)
                        return true
                    }
                }
            }

            else -> return true
        }
        replaceFragment(fragment, false, false, tag = tag)
        return true
    }
}
