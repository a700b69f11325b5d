/*
 * Hosts a TV home screen whose row of radio buttons switches between four page fragments and
 * routes remote-control keys between the tabs and the visible page. Focusing a tab only records it
 * as pending. Emissions of the view model's task tracker flow then count a delay down and check
 * the tab, and the check listener swaps the fragments. The stopped flag, set once state is saved
 * or the activity stops and cleared on resume, blocks tab switching and focus handling in between.
 * BACK first scrolls content to the top, then returns to the first tab, then exits on a second
 * press within one second.
 */
package garratix.tv.ui.activities.main_nav

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.children
import garratix.tv.utils.views.GarratixTvRadioButton
import app.ui3.BaseActivity2
import app.databinding.RadioGroupBinding
import app.ui3.BaseFragment
import app.ui3.NavigationHost
import android.preference.PreferenceManager
import app.prefs.AppPreferences
import app.prefs2.VersionPreferences
import app.feature.component.HomePage
import app.feature.component.HomeViewModel
import garratix.tv.utils.views.KeyEventListener as OnKeyEventListener
import kotlinx.coroutines.flow.collect
import app.onlinetv.OnlineTvPage
import raldavel.ProfilePage
import uz.turontelecom.garratix.R.id as ViewIds
import app.search.SearchPage
import app.timing.runDelayedOnMain
import garratix.tv.castreciver.CastReceiverService

class RootActivityTV : BaseActivity2(), NavigationHost {

	lateinit var viewModel: HomeViewModel

	private var binding: RadioGroupBinding? = null
	/**
	 * Valid only between inflation in onCreate and teardown; contentOffset reads binding directly
	 * so it can return null before then.
	 */
	private val requireBinding get() = binding!!

	private var stopped = false
	private var navigationLocked = false
	private var checkedTabId = 0

	/**
	 * Takes only the first visible fragment; if that one is not a BaseFragment the result is null
	 * even when another visible fragment is.
	 */
	private val visibleFragment
		get() = supportFragmentManager
			.fragments.firstOrNull { it.isVisible }
			.takeIf { it is BaseFragment } as? BaseFragment

	companion object {
		private const val EXIT_CLICK_TOKEN = "MAKE_EXIT_NOT_CLICKED_TOKEN"
	}

	private var exitPending = false
	@IdRes
	private var pendingTabId: Int? = null
	private var pendingScrollY: Int? = null

	/**
	 * Arming the flag posts exitRunnable to clear it after 1000 ms; the token overload lets a
	 * repeat call drop the earlier pending callback first.
	 */
	private fun setExitPending(it: Boolean) {
		exitPending = it
		if (it) {
			handler.removeCallbacks(exitRunnable, EXIT_CLICK_TOKEN)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
				handler.postDelayed(exitRunnable, EXIT_CLICK_TOKEN, 1000)
			else handler.postDelayed(exitRunnable, 1000)
		}
	}

	private fun onExitTimeout() = setExitPending(false)
	private val exitRunnable = Runnable(::onExitTimeout)
	private val handler = Handler(Looper.getMainLooper())

	private fun scheduleNavigationUnlock(focusChanged: Boolean) { if (!focusChanged)
			runDelayedOnMain(1000){ navigationLocked = true } }

	/**
	 * Focus alone does not switch pages: it sets a 300 countdown that the task tracker collector
	 * in onCreate consumes.
	 */
	private fun onTabFocusChanged(tabItem: View, v2: View, focused: Boolean) { if (!stopped) {
		scheduleNavigationUnlock(false)
		if (focused) {
			pendingTabId = (tabItem as GarratixTvRadioButton).id
			pendingScrollY = 300
		} } }

	private fun onTabClicked(tab: View) { }

	/**
	 * checkedRadioButtonId is -1 when nothing is checked, so the lookup yields null and focus
	 * falls back to radioButton1.
	 */
	private fun onTabGroupFocusChanged(group: View, hasFocus: Boolean) { if (hasFocus)
			(findViewById<AppCompatRadioButton>(requireBinding.radioGroup.checkedRadioButtonId) ?:
					requireBinding.radioButton1).requestFocus() }

	private fun onContentFocusChanged(content: View, hasFocus: Boolean) {
		visibleFragment?.hideKeyboard() }

	/**
	 * Reuses the fragment kept under tag, creating and adding it only once, then hides the current
	 * page and shows the target in one transaction; returns early when the target is already
	 * visible.
	 */
	private fun <T: BaseFragment> showTabFragment(
		fragmentClass: Class<T>,
		tag: String
	) {
		var nextFragment = supportFragmentManager.findFragmentByTag(tag)
		val currentFragment = visibleFragment

		if ((currentFragment != null) && (nextFragment != null) && nextFragment.isVisible) return

		(supportFragmentManager.beginTransaction()).apply {
			if (nextFragment == null) {
				nextFragment = fragmentClass.newInstance()
				add(ViewIds.fragmentContainer, nextFragment!!, tag)
			}
			if (currentFragment != null) hide(currentFragment)
			show(nextFragment!!)
		}.commit()
	}

	/**
	 * Skipped while stopped, since committing a fragment transaction after state is saved throws;
	 * checkedTabId is updated even for ids with no page.
	 */
	private fun onTabChecked(group: RadioGroup, checkedId: Int) { if (stopped) return
		if (checkedTabId == checkedId) return
		when (checkedId) {
			ViewIds.rbHome -> showTabFragment(HomePage::class.java, "HOME_PAGE_TAG")
			ViewIds.rbOnlineTv -> showTabFragment(OnlineTvPage::class.java, "ONLINE_TV_PAGE_TAG")
			ViewIds.rbSearch -> showTabFragment(SearchPage::class.java, "SEARCH_PAGE_TAG")
			ViewIds.rbProfile -> showTabFragment(ProfilePage::class.java, "PROFILE_PAGE_TAG")
		}
		checkedTabId = checkedId }

	override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState)
		binding = RadioGroupBinding.inflate(layoutInflater)
		setContentView(requireBinding.root)

		viewModel.loadVpn()
		VersionPreferences.getInstance().setAppVersion("2.5.9")

		requireBinding.radioGroup.children.forEach {
			(it as? GarratixTvRadioButton)?.apply {
				setOnKeyEventListener(KeyEventListener(this, this@RootActivityTV))
				setOnFocusChangeListener { v, hasFocus -> onTabFocusChanged(this, v, hasFocus) }
				setOnClickListener(::onTabClicked)
			} }
		requireBinding.radioGroup.setOnFocusChangeListener(::onTabGroupFocusChanged)
		requireBinding.frameContainer.setOnFocusChangeListener(::onContentFocusChanged)
		requireBinding.radioGroup.setOnCheckedChangeListener(::onTabChecked)

		// With pendingScrollY at 300, three emissions lower it to 200, 100 and 0, and the fourth
		// checks pendingTabId and clears both fields.
		launchScoped { viewModel.taskTrackerFlow.collect {
			if (pendingScrollY == null || pendingScrollY!! < 0) return@collect
			if (pendingTabId == null) {
				pendingScrollY = null
				return@collect
			}
			// Counts the delay down on each tick and checks the focused tab once it reaches zero
			if (pendingScrollY == null
				|| pendingScrollY != 0
			) {
				if (pendingScrollY!! > 0) {
					pendingScrollY = (pendingScrollY!! - 100)
					// Clamps so a remainder below 100 still lands exactly on zero.
					if (pendingScrollY!! < 0) pendingScrollY = 0
				}
			} else {
				requireBinding.radioGroup.check(pendingTabId!!)
				pendingScrollY = null
				pendingTabId = null
			}
		} }

		launchScoped {
			viewModel.vpnFlow.collect {
				// Mirrors the VPN state from the view model into app preferences whenever the flow
				// delivers one.
				collectState(it) { vpn ->
					AppPreferences(PreferenceManager.getDefaultSharedPreferences(this@RootActivityTV), this@RootActivityTV, appCache).setVpnEnabled(vpn.isVpn)
				}
			}
		}

		// Checking here runs onTabChecked, which adds and shows the home page before any focus
		// event.
		requireBinding.radioGroup.check(ViewIds.rbHome)
		requireBinding.radioButton1.requestFocus()
		// The TV UI runs the cast receiver; the phone UI's MainActivity stops it.
		startService(Intent(this, CastReceiverService::class.java))

	}

	/**
	 * The visible page gets the key first; BACK is always consumed here, so the superclass never
	 * handles it.
	 */
	override fun onKeyDown(
		keyCode: Int,
		event: KeyEvent?
	): Boolean { if (visibleFragment?.onKeyPressed(keyCode, event) == true) return true
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (requireBinding.scrollContainer.scrollY != 0) {
				// The keyboard is hidden after the same 600 ms the scroll takes, so it happens
				// once scrolling finishes.
				requireBinding.scrollContainer.smoothScrollTo(0, 0, 600)

				runDelayedOnMain(600) {
						visibleFragment?.hideKeyboard()
					}
				return true

			} else {
				if (checkedTabId == ViewIds.rbHome) {
					// The first press on the home tab shows a toast and arms exitPending for one
					// second; a second press within that second finishes the activity.
					if (exitPending) finish() else {
						Toast.makeText(this, "нажмите еще раз, чтобы выйти", Toast.LENGTH_SHORT).show()
						setExitPending(true)
					} } else requireBinding.radioButton1.requestFocus()
				return true
			}}
		return super.onKeyDown(keyCode, event)
	}

	/**
	 * Enables up, down and right moves on a tab and maps left and right to neighbouring buttons;
	 * ids with no mapping give null, leaving focus unchanged.
	 */
	class KeyEventListener(
		private val button: GarratixTvRadioButton,
		private val fragment: RootActivityTV
	) : OnKeyEventListener(){

		override fun isUpEnabled() = true

		override fun isDownEnabled() = true

		override fun isRightEnabled() = true

		/**
		 * Only the checked tab hides the page keyboard when selected.
		 */
		override fun onSelected() {
			if (button.isChecked)
				fragment.visibleFragment?.hideKeyboard()
		}

		override fun moveFocusLeft() { when (button.id) {
			ViewIds.rbProfile -> fragment.requireBinding.radioButton4
			ViewIds.rbSearch -> fragment.requireBinding.radioButton2
			ViewIds.rbOnlineTv -> fragment.requireBinding.radioButton1
			else -> null } ?.requestFocus() }

		override fun moveFocusRight() { when (button.id) {
			ViewIds.rbHome -> fragment.requireBinding.radioButton2
			ViewIds.rbOnlineTv -> fragment.requireBinding.radioButton4
			ViewIds.rbSearch -> fragment.requireBinding.radioButton3
			else -> null } ?.requestFocus() }
		}

	override val contentOffset: Int? get() = binding?.radioGroup?.height

	override fun focusNavigationMenu() { onTabGroupFocusChanged(requireBinding.radioGroup, true) }

	/**
	 * Checking the child at index fires onTabChecked; children that are not GarratixTvRadioButton
	 * are ignored but the scroll still runs.
	 */
	override fun selectNavigationItem(index: Int, scrollY: Int) {
		(requireBinding.radioGroup.getChildAt(index) as? GarratixTvRadioButton)?.let { requireBinding.radioGroup.check(it.id) }
		requireBinding.scrollContainer.smoothScrollTo(0, scrollY)
	}

	override fun onResume() { super.onResume()
		stopped = false
		visibleFragment?.onResume()
	}
	
	/**
	 * Set before saving state so no fragment transaction starts after it.
	 */
	override fun onSaveInstanceState(outState: Bundle) { stopped = true
		super.onSaveInstanceState(outState) }

	override fun onStop() { super.onStop()
		currentFocus ?.id
		stopped = true }

}
