/*
 * Drives a full-screen filter form for genre, country, a year range and three quality switches,
 * and builds a FilterRequest from what the user picks. initViews clears the request's value
 * fields, copies its saved positions into this fragment and asks the presenter to load. When the
 * presenter calls showFilters, the response data and those positions are used to rebuild the
 * request fields and the labels. Picker callbacks and switches then edit filterRequest. Apply,
 * reset, close and back each report to the FilterListener with a different request and retainData
 * pair, then leave the screen.
 */
package filter

import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import app.dialog.YearPickerBottomSheet as YearPickerDialog
import app.filter.FilterPresenter
import app.filter.FilterView
import uz.turontelecom.garratix.R.id as ViewIds
import ui.getColorCompat
import app.prefs.PrefKeys.getFullHdKey
import app.prefs.PrefKeys.getHdKey
import app.prefs.PrefKeys.getThreeDKey
import fragment.BaseScreenFragment
import kotlin.collections.toList
import uz.turontelecom.garratix.R
import uz.turontelecom.core.models.filter.FilterData
import uz.turontelecom.core.models.filter.FilterItem
import uz.turontelecom.core.models.filter.FilterRequest
import uz.turontelecom.core.models.filter.Years

/**
 * Acts as the FilterView for presenter, so showFilters, showLoading, hideLoading, showError and
 * onError are its callbacks.
 */
class FilterFragment : BaseScreenFragment(R.layout.fragment_filter), FilterView {

    open interface FilterListener {
        /**
         * Called with (filterRequest, true) on apply, (filterRequest, isFiltered) on close, and
         * null on reset and on back, where retainData is false or filterApplied.
         */
        fun onFilterChanged(filterRequest: FilterRequest?, retainData: Boolean)
    }

    /**
     * Replaced by the response list in showFilters when genres are present; lastGenrePosition
     * indexes this list directly.
     */
    var genreData: ArrayList<FilterItem> = ArrayList()
    /**
     * Assigned only in showFilters when the response has years, so reading it before then throws.
     */
    lateinit var yearData: ArrayList<FilterItem>
    var countryData: ArrayList<FilterItem> = ArrayList()

    /**
     * Becomes true in applyFilters and false in resetFilters; the back key reports it as
     * retainData.
     */
    private var filterApplied: Boolean = false
    private var yearPicker: YearPickerDialog? = null

    /**
     * Must be set before initViews runs, because initViews calls loadFilter on it without a check.
     */
    lateinit var presenter: FilterPresenter

    /**
     * Keyed by view id; cleared in releaseViews so views from a destroyed layout are not returned
     * later.
     */
    val cachedViews: MutableMap<Int, View> = LinkedHashMap()

    /**
     * A single instance for the fragment's life; pickers and switches change its fields in place,
     * and it is the object passed to the listener.
     */
    val filterRequest: FilterRequest = FilterRequest()

    /**
     * -1 means nothing is selected; the same sentinel is used for the year and country positions.
     */
    private var lastGenrePosition: Int = -1
    private var listener: FilterListener? = null
    private var firstYearPosition = -1
    private var lastYearPosition = -1
    private var lastCountryPosition = -1

    /**
     * Ignores transit and nextAnim and always loads a fade, in for enter and out for exit.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return AnimationUtils.loadAnimation(activity, if (enter) R.anim.fade_in else R.anim.fade_out)
    }

    override fun initViews(view: View) {
        // Runs before the request fields are cleared below, so only the saved positions in
        // filterRequest survive into this screen.
        if (arguments != null && arguments!!.containsKey("filter_key")) {
            restoreRequest(requireArguments()["filter_key"] as FilterRequest?)
        }
        (getCachedView(ViewIds.closeLayout) as ConstraintLayout).setOnClickListener { view -> onCloseClicked(view) }
        // The root view has to hold focus for the key listener below to receive back key events.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { view, keyCode, event -> onBackKey(view, keyCode, event) }
        // The value fields start empty here; showFilters fills yearStart, yearEnd, genre and
        // country again from the saved positions once data arrives.
        filterRequest.yearStart = null
        filterRequest.yearEnd = null
        filterRequest.quality = ""
        filterRequest.genre = null
        filterRequest.country = null
        // Copied before loadFilter so they are in place when the presenter calls showFilters.
        lastGenrePosition = filterRequest.lastGenrePosition
        lastYearPosition = filterRequest.lastYearPosition
        firstYearPosition = filterRequest.firstYearPosition
        lastCountryPosition = filterRequest.lastCountryPosition
        presenter.loadFilter()


        (getCachedView(ViewIds.genresLayout) as LinearLayout).setOnClickListener { view -> openGenreDialog(view) }
        (getCachedView(ViewIds.countryLayout) as LinearLayout).setOnClickListener { view -> openCountryDialog(view) }
        (getCachedView(ViewIds.yearLayout) as LinearLayout).setOnClickListener { view -> openYearDialog(view) }
        (getCachedView(ViewIds.hdCheck) as Switch).setOnCheckedChangeListener { compoundButton, b -> onHdChecked(compoundButton, b) }
        (getCachedView(ViewIds.d3Check) as Switch).setOnCheckedChangeListener { compoundButton, b -> onD3Checked(compoundButton, b) }
        (getCachedView(ViewIds.k4Check) as Switch).setOnCheckedChangeListener { compoundButton, b -> onK4Checked(compoundButton, b) }
        (getCachedView(ViewIds.applyButton) as TextView).setOnClickListener { view -> onApplyClicked(view) }
        (getCachedView(ViewIds.resetButton) as TextView).setOnClickListener { view -> onResetClicked(view) }
    }

    override fun showFilters(filter: FilterData) {
        getCachedView(ViewIds.yearLayout)?.setVisibility(View.VISIBLE)
        // Years arrive as a start and end pair; yearData is expanded from them so that saved
        // positions can be mapped to titles.
        val years = filter.data.years
        if (years != null) {
            val yearItems: ArrayList<FilterItem> = buildYearItems(years)
            val arrayList = ArrayList<FilterItem>()
            arrayList.addAll(yearItems.toList())
            yearData = arrayList
            // Built from the restored positions so that the picker opens on the saved range; it
            // stays null until a response with years arrives.
            yearPicker = YearPickerDialog(years, lastYearPosition, firstYearPosition)
            // Both positions must be set to restore a range. They count back from years.end, so
            // position 0 is the last item of yearData.
            if (lastYearPosition != -1 && firstYearPosition != -1) {
                // Example: years 2000..2005 give six items; firstYearPosition 1 maps to index
                // 6-1-1=4, title "2004", and position 0 maps to "2005".
                var yearItem: FilterItem = yearData[yearData.size - 1 - firstYearPosition]
                var yearItem2: FilterItem = yearData[yearData.size - 1 - lastYearPosition]
                // The request takes the years in the order of the saved positions; only the label
                // below is put in ascending order.
                filterRequest.yearStart = yearData[yearData.size - 1 - firstYearPosition].title.toInt()
                filterRequest.yearEnd = yearData[yearData.size - 1 - lastYearPosition].title.toInt()
                // Show the earlier year first
                if (yearItem.title.toInt() > yearItem2.title.toInt()) {
                    val yearItem3 = yearItem
                    yearItem = yearItem2
                    yearItem2 = yearItem3
                }
                getCachedView(ViewIds.yearClear)?.setVisibility(View.VISIBLE)
                (getCachedView(ViewIds.yearSelected) as AppCompatTextView).setText(yearItem.title + "-" + yearItem2.title)
                val appCompatTextView = getCachedView(ViewIds.yearSelected) as AppCompatTextView
                appCompatTextView.setTextColor(getColorCompat(appCompatTextView,R.color.yellow))
            } else {
                getCachedView(ViewIds.yearClear)?.setVisibility(View.GONE)
                (getCachedView(ViewIds.yearSelected) as AppCompatTextView).setText(R.string.all_years)
                val appCompatTextView = getCachedView(ViewIds.yearSelected) as AppCompatTextView
                appCompatTextView.setTextColor(getColorCompat(appCompatTextView,R.color.white))
            }
        }
        // If the response has no countries, countryData keeps its earlier value.
        val countries = filter.data.countries
        if (countries != null) {
            // countryData is assigned only when the response has countries. Until then it is
            // empty.
            countryData = countries
        }
        // The genres row is shown only when genres arrive; yearLayout was made visible at the top
        // of this method.
        val genres = filter.data.genres
        if (genres != null) {
            getCachedView(ViewIds.genresLayout)?.setVisibility(View.VISIBLE)
            genreData = genres
        }
        // lastGenrePosition is used as a direct index into genreData, not counted back the way
        // years are.
        if (lastGenrePosition != -1) {
            getCachedView(ViewIds.genreClear)?.setVisibility(View.VISIBLE)
            (getCachedView(ViewIds.genresSelected) as AppCompatTextView).setText(genreData[lastGenrePosition].title)
            filterRequest.genre = genreData[lastGenrePosition].id
            val appCompatTextView = getCachedView(ViewIds.genresSelected) as AppCompatTextView
            appCompatTextView.setTextColor(getColorCompat(appCompatTextView,R.color.yellow))
        } else {
            getCachedView(ViewIds.genreClear)?.setVisibility(View.GONE)
            (getCachedView(ViewIds.genresSelected) as AppCompatTextView).setText(R.string.all_genres)
            val appCompatTextView2 = getCachedView(ViewIds.genresSelected) as AppCompatTextView
            appCompatTextView2.setTextColor(getColorCompat(appCompatTextView2,R.color.white))
        }
        // This branch returns early, so the lines after it run only when no country is saved.
        if (lastCountryPosition != -1) {
            getCachedView(ViewIds.countryClear)?.setVisibility(View.VISIBLE)
            (getCachedView(ViewIds.countrySelected) as AppCompatTextView).setText(countryData[lastCountryPosition].title)
            filterRequest.country = countryData[lastCountryPosition].id
            val appCompatTextView3 = getCachedView(ViewIds.countrySelected) as AppCompatTextView
            appCompatTextView3.setTextColor(getColorCompat(appCompatTextView3,R.color.yellow))
            return
        }
        getCachedView(ViewIds.countryClear)?.setVisibility(View.GONE)
        (getCachedView(ViewIds.countrySelected) as AppCompatTextView).setText(R.string.all_countries)
        val appCompatTextView4 = getCachedView(ViewIds.countrySelected) as AppCompatTextView
        appCompatTextView4.setTextColor(getColorCompat(appCompatTextView4,R.color.white))
    }

    /**
     * Builds one item for each year from start to end inclusive; each id is the offset from start
     * and each title is the year. Example: 2018..2020 gives (0,"2018"), (1,"2019"), (2,"2020").
     */
    private fun buildYearItems(years: Years): ArrayList<FilterItem> {
        val arrayList = ArrayList<FilterItem>()
        // A negative span, where end is before start, skips the loop and returns an empty list.
        var i: Int = years.end - years.start
        if (i >= 0) {
            var i2 = 0
            do {
                val i3 = i2 + 1
                arrayList.add(FilterItem(i2, (years.start + i2).toString()))
                // Ends the loop after the item for years.end has been added, so the count is
                // span+1.
                if (i2 == i) {
                    break
                }
                i2 = i3
            } while (true)
        }
        return arrayList
    }

    // Looks up a view by id, caching it for later calls
    open fun getCachedView(id: Int): View? {
        // Returns null when the fragment has no view yet or the id is not found; misses are not
        // cached, so a later call looks again.
        var view: View? = cachedViews[id]
        if (view == null && getView() != null) {
            view = getView()!!.findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }

    /**
     * Called from onDestroyView after super, so a recreated layout is looked up again rather than
     * served from the cache.
     */
    override fun releaseViews() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun showLoading() {
        getCachedView(ViewIds.progressBar)?.setVisibility(View.VISIBLE)
    }

    override fun hideLoading() {
        getCachedView(ViewIds.progressBar)?.setVisibility(View.GONE)
    }

    /**
     * A null throwable is shown as the text "null", since toString on a nullable receiver does not
     * throw.
     */
    override fun showError(e: Throwable?) {
        utils.showMessage(e.toString())
    }

    override fun onError(error: String?) {
        utils.showMessage(error)
    }

    /**
     * Reports the current request with its own isFiltered flag, then goes back through the
     * activity.
     */
    private fun onCloseClicked(view: View) {
        if (listener != null) {
            listener!!.onFilterChanged(filterRequest, filterRequest.isFiltered)
        }
        if (activity != null) {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Key code 4 with action 1 are Android's KEYCODE_BACK and ACTION_UP, so the listener is told
     * once, on release, with a null request.
     */
    private fun onBackKey(view: View, i: Int, keyEvent: KeyEvent): Boolean {
        if (i == 4 && keyEvent.action == 1 && listener != null) {
            listener!!.onFilterChanged(null, filterApplied)
        }
        // Returning false leaves the event unconsumed, so the normal back handling still pops this
        // screen.
        return false
    }

    /**
     * Opens a list screen seeded with genreData and the current position; its callback updates the
     * request and the label.
     */
    private fun openGenreDialog(view: View) {
        val bundle = bundleOf("filter_data" to genreData, "filtered_position" to lastGenrePosition)
        val genreDialog = FilterListFragment()
        genreDialog.setOnFilterSelectedListener(object : FilterListFragment.OnFilterSelectedListener {
            override fun onFilterSelected(filterItem: FilterItem?, i: Int) {
                filterRequest.genre =filterItem?.id
                // The position is saved both here and on filterRequest, so it is restored the next
                // time the screen is built from that request.
                lastGenrePosition = i
                filterRequest.lastGenrePosition = i
                // A null item means the selection was cleared: genre becomes null and the label
                // goes back to all genres in white.
                if (filterItem != null) {
                    getCachedView(ViewIds.genreClear)?.setVisibility(View.VISIBLE)
                    (getCachedView(ViewIds.genresSelected) as AppCompatTextView).setText(filterItem.title)
                    val appCompatTextView = getCachedView(ViewIds.genresSelected) as AppCompatTextView
                    appCompatTextView.setTextColor(getColorCompat(appCompatTextView,R.color.yellow))
                    return
                }
                getCachedView(ViewIds.genreClear)?.setVisibility(View.GONE)
                (getCachedView(ViewIds.genresSelected) as AppCompatTextView).setText(R.string.all_genres)
                val appCompatTextView2 = getCachedView(ViewIds.genresSelected) as AppCompatTextView
                appCompatTextView2.setTextColor(getColorCompat(appCompatTextView2,R.color.white))
            }
        })
        genreDialog.setArguments(bundle)
        addFragment(genreDialog, true)
    }

    /**
     * Works like openGenreDialog but for countries; here the position is stored after the label is
     * updated, in both branches.
     */
    private fun openCountryDialog(view: View) {
        val bundle = bundleOf("filter_data" to countryData, "filtered_position" to lastCountryPosition)
        val countryDialog = FilterListFragment()
        countryDialog.setOnFilterSelectedListener(object : FilterListFragment.OnFilterSelectedListener {
            override fun onFilterSelected(filterItem: FilterItem?, i: Int) {
                // A null item clears the country filter and the label returns to all countries.
                filterRequest.country = filterItem?.id
                if (filterItem != null) {
                    getCachedView(ViewIds.countryClear)?.setVisibility(View.VISIBLE)
                    (getCachedView(ViewIds.countrySelected) as AppCompatTextView).setText(filterItem.title)
                    val appCompatTextView = getCachedView(ViewIds.countrySelected) as AppCompatTextView
                    appCompatTextView.setTextColor(getColorCompat(appCompatTextView, R.color.yellow))
                } else {
                    getCachedView(ViewIds.countryClear)?.setVisibility(View.GONE)
                    (getCachedView(ViewIds.countrySelected) as AppCompatTextView).setText(R.string.all_countries)
                    val appCompatTextView2 = getCachedView(ViewIds.countrySelected) as AppCompatTextView
                    appCompatTextView2.setTextColor(getColorCompat(appCompatTextView2, R.color.white))
                }
                lastCountryPosition = i
                filterRequest.lastCountryPosition = i
            }
        })
        countryDialog.setArguments(bundle)
        addFragment(countryDialog, true)
    }

    /**
     * Does nothing until showFilters has built yearPicker, that is, until a response with years
     * has arrived.
     */
    private fun openYearDialog(view: View) {
        if (yearPicker != null) {
            yearPicker!!.show(requireActivity().supportFragmentManager, yearPicker.toString())
        }
        if (yearPicker != null) {
            // The listener is set again on every click, after show, and replaces the one set
            // before.
            yearPicker!!.setOnYearSelectListener(object : YearPickerDialog.OnYearSelectListener {
                override fun onYearSelected(filterItem: FilterItem?, i: Int, filterItem2: FilterItem?, i2: Int) {
                    // A range is stored only when both ends are picked; if either is null, the
                    // whole year range is cleared below.
                    if (filterItem != null && filterItem2 != null) {
                        getCachedView(ViewIds.yearClear)?.setVisibility(View.VISIBLE)
                        var yearItem: FilterItem = filterItem
                        var yearItem2: FilterItem = filterItem2
                        if (yearItem.title.toInt() > yearItem2.title.toInt()) {
                            val filterItem3 = yearItem
                            yearItem = yearItem2
                            yearItem2 = filterItem3
                        }
                        // Here the request takes the item ids, after the two items are put in
                        // ascending order by title.
                        filterRequest.yearStart = yearItem.id
                        filterRequest.yearEnd = yearItem2.id
                        (getCachedView(ViewIds.yearSelected) as AppCompatTextView).setText(yearItem.title + " - " + yearItem2.title)
                        val appCompatTextView = getCachedView(ViewIds.yearSelected) as AppCompatTextView
                        appCompatTextView.setTextColor(getColorCompat(appCompatTextView,R.color.yellow))
                        // The positions are kept unswapped, in the order the picker gave them;
                        // showFilters reads them back the same way.
                        filterRequest.firstYearPosition = i
                        filterRequest.lastYearPosition = i2
                        return
                    }
                    // Resets to the same state as a fresh screen: no range, both positions -1, and
                    // the all years label.
                    filterRequest.firstYearPosition = -1
                    filterRequest.lastYearPosition = -1
                    filterRequest.yearStart = null
                    filterRequest.yearEnd = null
                    getCachedView(ViewIds.yearClear)?.setVisibility(View.GONE)
                    (getCachedView(ViewIds.yearSelected) as AppCompatTextView).setText(R.string.all_years)
                    val appCompatTextView2 = getCachedView(ViewIds.yearSelected) as AppCompatTextView
                    appCompatTextView2.setTextColor(getColorCompat(appCompatTextView2,R.color.white))
                }
            })
        }
    }

    /**
     * Each quality switch adds its key to the request when it is turned on and removes the key
     * when it is turned off; its label turns yellow or white to match.
     */
    private fun onHdChecked(compoundButton: CompoundButton, z: Boolean) {
        if (z) {
            (getCachedView(ViewIds.hdLabel) as TextView).apply { setTextColor(getColorCompat(getCachedView(ViewIds.hdCheck) as Switch,R.color.yellow)) }
            filterRequest.setQualityArray(getHdKey())
            return
        }
        filterRequest.removeQuality(getHdKey())
        (getCachedView(ViewIds.hdLabel) as TextView).apply { setTextColor(getColorCompat(getCachedView(ViewIds.hdCheck) as Switch,R.color.white)) }
    }

    /**
     * Same pattern as the HD switch, using the 3D key and its label.
     */
    private fun onD3Checked(compoundButton: CompoundButton, z: Boolean) {
        if (z) {
            (getCachedView(ViewIds.d3Label) as TextView).apply { setTextColor(getColorCompat(getCachedView(ViewIds.d3Check)as Switch,R.color.yellow)) }
            filterRequest.setQualityArray(getThreeDKey())
            return
        }
        (getCachedView(ViewIds.d3Label) as TextView).apply { setTextColor(getColorCompat(getCachedView(ViewIds.d3Check)as Switch,R.color.white)) }
        filterRequest.removeQuality(getThreeDKey())
    }

    /**
     * Same pattern as the HD switch, using the full HD key and its label.
     */
    private fun onK4Checked(compoundButton: CompoundButton, z: Boolean) {
        if (z) {
            filterRequest.setQualityArray(getFullHdKey())
            (getCachedView(ViewIds.k4Label) as TextView).apply { setTextColor(getColorCompat(getCachedView(ViewIds.k4Check)as Switch,R.color.yellow)) }
            return
        }
        (getCachedView(ViewIds.k4Label) as TextView).apply { setTextColor(getColorCompat(getCachedView(ViewIds.k4Check)as Switch,R.color.white)) }
        filterRequest.removeQuality(getFullHdKey())
    }

    private fun onApplyClicked(view: View) {
        applyFilters()
    }

    private fun onResetClicked(view: View) {
        resetFilters()
    }

    /**
     * Has an empty body and leaves filterRequest unchanged.
     */
    fun saveRequest(filterRequest: FilterRequest?) {

    }

    /**
     * Called from initViews with the filter_key argument; its body is empty.
     */
    fun restoreRequest(filterRequest: FilterRequest?) {

    }

    /**
     * Without a listener, applyFilters and resetFilters do nothing, and close and back only
     * navigate.
     */
    fun setFilterListener(listener: FilterListener) {
        this.listener = listener
    }

    fun applyFilters() {
        // Nothing happens unless a listener is set; in that case filterApplied is set before the
        // listener is told, and the screen is then left.
        if (listener != null && filterRequest != null) {
            filterApplied = true
            if (listener != null) {
                listener!!.onFilterChanged(filterRequest, true)
            }
            if (activity != null) {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Turning the switches off fires their change listeners, which remove each quality key, before
     * clearData empties the request.
     */
    fun resetFilters() {
        if (listener != null) {
            filterApplied = false
            if (listener != null) {
                // The listener is told before the views and the request are reset, with a null
                // request and retainData false.
                listener!!.onFilterChanged(null, filterApplied)
            }
            (getCachedView(ViewIds.genresSelected) as AppCompatTextView).setText(R.string.all_genres)
            getCachedView(ViewIds.genreClear)?.setVisibility(View.GONE)
            (getCachedView(ViewIds.countrySelected) as AppCompatTextView).setText(R.string.all_countries)
            getCachedView(ViewIds.countryClear)?.setVisibility(View.GONE)
            (getCachedView(ViewIds.hdCheck) as Switch).isChecked = false
            (getCachedView(ViewIds.d3Check) as Switch).isChecked = false
            (getCachedView(ViewIds.k4Check) as Switch).isChecked = false
            // Runs after the switch resets, so its result is not changed by the removeQuality
            // calls those resets trigger.
            filterRequest.clearData()
            if (activity != null) {
                requireActivity().onBackPressed()
            }
        }
    }

    /**
     * Delegates to presenter.cancelLoading; resumeWork does nothing, and loadFilter is called only
     * from initViews.
     */
    override fun pauseWork() {
        presenter.cancelLoading()
    }

    override fun resumeWork() {
    }

    /**
     * Delegates to presenter.clearRequests when work stops.
     */
    override fun stopWork() {
        presenter.clearRequests()
    }

    companion object
}
