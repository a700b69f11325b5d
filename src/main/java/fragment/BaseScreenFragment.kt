/*
 * Base screen for the app's fragments: it inflates its layout once and keeps that view across view
 * destruction, so returning from the back stack reuses the same widgets. Subclasses supply
 * initViews, pauseWork, resumeWork, stopWork and releaseViews, and the lifecycle callbacks drive
 * them: initViews runs only on the first creation after inflation, and resumeWork runs only on
 * resumes after the first. It also sets the status bar color, hides the keyboard, and adds or
 * replaces fragments in R.id.container through the activity's fragment manager.
 */
package fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import dagger.android.support.DaggerFragment
import app.prefs.AppPreferences
import app.ui2.HashUtil
import uz.turontelecom.garratix.R

abstract class BaseScreenFragment(@LayoutRes private val layoutRes: Int) : DaggerFragment() {
    lateinit var utils: HashUtil
    lateinit var preferencesUtil: AppPreferences
    private var rootView: View? = null
    private var fragmentManager: FragmentManager? = null
    private var currentTransaction: FragmentTransaction? = null
    private var firstLoad = true
    protected open val statusBarColorRes: Int = R.color.background

    abstract fun initViews(view: View)
    abstract fun pauseWork()
    abstract fun stopWork()
    abstract fun resumeWork()
    open fun releaseViews() {}
    /**
     * Ignores the transition and nextAnim, so every enter fades in and every exit fades out.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return AnimationUtils.loadAnimation(
            activity,
            if (enter) R.anim.fade_in else R.anim.fade_out
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Captured here, so addFragment and replaceFragment do nothing until a view has been
        // created at least once.
        fragmentManager = requireActivity().supportFragmentManager
        // A view kept from an earlier onCreateView is returned as is, and firstLoad stays false
        // for it.
        if (rootView == null) {
            firstLoad = true
            rootView = LayoutInflater.from(context)
                .inflate(layoutRes, container, false)
        }
        return rootView
    }

    fun hideKeyboard() {
        if (activity?.currentFocus == null) return
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val binder = activity?.currentFocus?.windowToken
        inputMethodManager.hideSoftInputFromWindow(binder, 0)
    }

    /**
     * Uses commitAllowingStateLoss, so the call does not throw after the activity has saved its
     * state; the back-stack entry is named by fragment.toString().
     */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        if (fragmentManager != null) {
            currentTransaction = fragmentManager!!.beginTransaction()
            if (addToBackStack) {
                currentTransaction!!.add(R.id.container, fragment).addToBackStack(fragment.toString())
            } else {
                currentTransaction!!.add(R.id.container, fragment)
            }
            currentTransaction!!.commitAllowingStateLoss()
        }
    }

    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        if (fragmentManager != null) {
            currentTransaction = fragmentManager!!.beginTransaction()
            if (addToBackStack) {
                currentTransaction!!.replace(R.id.container, fragment).addToBackStack(fragment.toString())
            } else {
                currentTransaction!!.replace(R.id.container, fragment)
            }
            currentTransaction!!.commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        // Dropping the cached view makes the next onCreateView inflate afresh and set firstLoad
        // again.
        rootView = null
        stopWork()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun onPause() {
        super.onPause()
        pauseWork()
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes after initViews and onViewCreated's status bar color, so it only
        // clears the flag; later resumes restart work and set the color again.
        if (firstLoad) {
            firstLoad = false
        } else {
            resumeWork()
            requireActivity().window.statusBarColor =
                ContextCompat.getColor(requireContext(), statusBarColorRes)
        }
    }

    override fun onStop() {
        super.onStop()
        stopWork()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), statusBarColorRes)
        if (firstLoad) {
            initViews(rootView!!)
        }
    }
}
