/*
 * Shows the films linked to one person, grouped by role. initViews reads the name and id from the
 * intent extras, requests the first data and sets up a role chip bar and a paginated grid. The
 * presenter answers through the PeopleView methods: onPeopleLoaded adds one chip for each role the
 * person holds, onMoviesLoaded appends films and clearMovies empties the grid. Choosing a chip
 * resets paging and reloads using that chip's label as the role. onLoadData fetches with the
 * current person id and role, and tapping a film opens its card.
 */
package uz.turontelecom.garratix.ui.people

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import app.adapters.MovieListAdapter

import com.google.android.material.chip.Chip

import app.ui.SpacingItemDecoration

import uz.turontelecom.garratix.R.id as ViewIds

import java.util.Locale

import people.PeoplePresenter
import people.PeopleView

import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.people.PeopleResponse
import uz.turontelecom.garratix.core.client.models.seasons.DataModule
import uz.turontelecom.garratix.core.client.models.videoList.Movie
import uz.turontelecom.garratix.core.utils.views.ChipsTagView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.base.base.BaseActivity
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity

@Suppress("SpellCheckingInspection")
class PeopleActivity : BaseActivity(R.layout.activity_people), PeopleView, MovieListAdapter.ItemClickListener,
    ChipsTagView.ChipSelectionListener, ResponsiveRecyclerView.ScrollListener {

    /**
     * Must be assigned before initViews runs, because initViews calls it whenever a peopleID extra
     * is present.
     */
    lateinit var presenter: PeoplePresenter

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Role chips appear in the order actor, director, scenarist, producer, and only for roles
     * whose flag is true in the response.
     */
    private val dataModules = ArrayList<DataModule>()

    /**
     * It is pre-incremented, so chip ids start at 1. For example, a person who is actor and
     * producer gets ids 1 and 2.
     */
    private var moduleCounter = 0

    /**
     * Sent with every load request. It starts as actor and is replaced by the lowercased label of
     * the chosen chip.
     */
    private var role = "actor"
    /**
     * Starts at 1 and is overwritten with the id from onPeopleLoaded. Chip reloads and onLoadData
     * use this value, not peopleId.
     */
    private var personId = 1
    var peopleName: String? = null
    var peopleId: Int? = null

    private lateinit var layoutManager: GridLayoutManager
    private var adapter: MovieListAdapter? = null
    private var firstLoad = true

    // Looks a view up by id once and keeps it for later calls
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) viewCache[id] = view
        }
        return view as T?
    }

    override fun initViews() {
        intent.extras?.run {
            if (containsKey("peopleName")) peopleName = getString("peopleName")
            if (containsKey("peopleID")) peopleId = getInt("peopleID")
        }
        // Without a peopleID extra nothing is requested, so neither chips nor films appear.
        peopleId?.let { presenter.loadData(it, role) }

        findViewCached<ChipsTagView>(ViewIds.chipsTagView)!!.run {
            setChipsTagListener(this@PeopleActivity)
            setAutoFirstActive(true)
        }

        findViewCached<ResponsiveRecyclerView>(ViewIds.moviesRecycler)!!.run {

            // The column count of the grid and its spacing decoration both come from the view's
            // columnNumber, so the spacing matches the layout.
            this@PeopleActivity.layoutManager = GridLayoutManager(this@PeopleActivity, columnNumber)
            this@PeopleActivity.adapter = MovieListAdapter(this@PeopleActivity, this@PeopleActivity)

            setAdapter(this@PeopleActivity.adapter)
            setLayoutManager(this@PeopleActivity.layoutManager)
            addItemDecoration(
                SpacingItemDecoration(
                    columnNumber,
                    resources.getDimensionPixelSize(R.dimen.movie_list_per_margin)
                )
            )
            paginationEnable = true
            setScrollListener(this@PeopleActivity)
        }


        findViewCached<ConstraintLayout>(ViewIds.backLayout)!!.setOnClickListener { onBackPressed() }

    }

    override fun showLoading() {
        findViewCached<ProgressBar>(ViewIds.progressBar)!!.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewCached<ProgressBar>(ViewIds.progressBar)!!.visibility = View.GONE
    }

    override fun onNoData() {}

    override fun onError(message: String?) {}

    override fun onLoadFailed(throwable: Throwable?) {}

    override fun onMoviesLoaded(data: ArrayList<Movie>) {
        adapter?.addItems(data)
    }

    override fun clearMovies() {
        adapter?.clear()
    }

    override fun onPeopleLoaded(data: PeopleResponse) {
        // The title comes from the intent extra, not from the response.
        findViewCached<TextView>(ViewIds.titleText)!!.text = peopleName

        data.data.also {
            personId = it.id

            if (it.actor)
                dataModules.add(DataModule(++moduleCounter, getString(R.string.actor)))

            if (it.director)
                dataModules.add(DataModule(++moduleCounter, getString(R.string.director)))

            if (it.scenarist)
                dataModules.add(DataModule(++moduleCounter, getString(R.string.scenarist)))

            if (it.producer)
                dataModules.add(DataModule(++moduleCounter, getString(R.string.producer)))
        }

        // The chip list is set only when at least one role flag is true.
        if (dataModules.size > 0) findViewCached<ChipsTagView>(ViewIds.chipsTagView)!!.setChipList(dataModules)
        if (dataModules.isNotEmpty() && firstLoad) {
            firstLoad = false
        }
    }

    override fun onItemClick(data: Any, view: View) {
        // Clicks on items that are not a Movie do nothing.
        if (data is Movie) {
            val bundle = Bundle()
            with(data) {
                // Only the movie id is passed on, under the key movieId.
                bundle.putInt("movieId", id)
            }

            val intent = Intent(this, MovieCardActivity::class.java).apply {
                putExtras(bundle)
            }
            startActivity(intent)
        }
    }

    override fun onLoadData() = presenter.loadData(personId, role)

    override fun onLoadMoreStop() {}

    @SuppressLint("LogNotTimber")
    override fun onChipSelected(chip: Chip?, id: Int, isCheckedStateChanged: Boolean) {
        // The page reset and the list clear must happen before the load. Otherwise the new role's
        // first page would be appended after the previous role's films.
        presenter.resetPage()
        clearMovies()
        // The chip's visible label, lowercased with the device locale, becomes the role. For
        // example, a label of Director gives director.
        val text = chip?.text.toString().lowercase(Locale.getDefault())
        role = text
        presenter.loadData(personId, role)
    }

    override fun onVisible() = Unit

    /**
     * Hiding the screen stops the presenter.
     */
    override fun onHidden() = presenter.stop()

    /**
     * Releasing resources releases the presenter.
     */
    override fun releaseResources() = presenter.release()

    companion object

}
