/*
 * Shows one person's films, filtered by role through chips. initViews reads the name and id from
 * the fragment arguments, asks PeoplePresenter for data with the role "actor", and sets up a paged
 * grid list. The presenter answers through onPeopleLoaded, which stores the person id from the
 * response and builds one chip per role, and through onMoviesLoaded, which appends films. Picking
 * a chip resets paging, empties the list and reloads for that chip's role. loadMovies repeats the
 * request with the current id and role. Tapping a film opens MovieCardActivity.
 */
package app.people

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.adapters.MovieListAdapter
import app.ui.SpacingItemDecoration
import com.google.android.material.chip.Chip
import uz.turontelecom.garratix.R.id as ViewIds
import fragment.BaseScreenFragment
import java.util.Locale
import people.PeoplePresenter
import people.PeopleView
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.people.PeopleResponse
import uz.turontelecom.garratix.core.client.models.seasons.DataModule
import uz.turontelecom.garratix.core.client.models.videoList.Movie
import uz.turontelecom.garratix.core.utils.views.ChipsTagView
import uz.turontelecom.garratix.core.utils.views.ResponsiveRecyclerView
import uz.turontelecom.garratix.ui.movieCard.MovieCardActivity

open class PeopleFragment: BaseScreenFragment(R.layout.activity_people),
    PeopleView, MovieListAdapter.ItemClickListener, ChipsTagView.ChipSelectionListener, ResponsiveRecyclerView.ScrollListener {
    /**
     * Filled from the "peopleID" and "peopleName" arguments in initViews. The name is written to
     * the screen only when onPeopleLoaded runs.
     */
    var peopleId: Int? = null
    var peopleName: String? = null
    private var layoutManager: GridLayoutManager? = null
    private var adapter: MovieListAdapter? = null
    /**
     * The last id given to a role chip. onPeopleLoaded pre-increments it, so ids start at 1 and
     * keep rising across calls.
     */
    private var nextModuleId = 0
    /**
     * Role chips in the order actor, director, scenarist, producer, as they are added in
     * onPeopleLoaded.
     */
    private val dataModules = ArrayList<DataModule>()
    /**
     * Role and id used by loadMovies(). personId stays 1 until onPeopleLoaded takes the id from the
     * response.
     */
    private var role = "actor"
    private var personId = 1

    private var firstLoad2 = true

    lateinit var presenter: PeoplePresenter

    override fun onItemClick(o: Any, view: View) {
        if (o is Movie) {
            val bundle = Bundle()
            // The film id is passed to MovieCardActivity as the extra "movieId".
            bundle.putInt("movieId", o.id)
            val intent = Intent(context, MovieCardActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun onMoviesLoaded(data: java.util.ArrayList<Movie>) {
        // This appends rather than replaces, so each page adds to the list; clearMovies empties it
        // when the role changes.
        adapter?.addItems(data)
    }

    override fun onError(s: String?) {
    }

    override fun onLoadFailed(e: Throwable?) {
    }

    override fun showLoading() {
        (findCachedView(ViewIds.progressBar) as ProgressBar).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        (findCachedView(ViewIds.progressBar) as ProgressBar).visibility = View.GONE
    }

    override fun onNoData() {
    }

    fun hideEmpty() {
    }

    override fun releaseViews() {
        viewCache11.clear()
    }

    companion object {}

    override fun initViews(view: View) {
        arguments?.let { args ->
            if (args.containsKey("peopleName")) {
                peopleName = args.getString("peopleName")
            }
            if (args.containsKey("peopleID")) {
                peopleId = args.getInt("peopleID")
            }
        }

        // Data is requested here only when the arguments carried an id, and the role is still
        // "actor" at this point.
        if(presenter != null && peopleId != null) {
            presenter.loadData(peopleId!!, role)
        }

        (findCachedView(ViewIds.chipsTagView) as ChipsTagView).setChipsTagListener(this)
        (findCachedView(ViewIds.chipsTagView) as ChipsTagView).setAutoFirstActive(true)
        // The column count is taken from the list view and reused for the spacing decoration, so
        // the grid and the spacing agree.
        layoutManager = GridLayoutManager(requireContext(), (findCachedView(ViewIds.movieList) as ResponsiveRecyclerView).columnNumber)
        adapter = MovieListAdapter(requireContext(), this)
        (findCachedView(ViewIds.movieList) as ResponsiveRecyclerView).setAdapter(adapter)
        (findCachedView(ViewIds.movieList) as ResponsiveRecyclerView).setLayoutManager(layoutManager)
        val space: Int = requireActivity().resources.getDimensionPixelSize(R.dimen.movie_list_per_margin)
        (findCachedView(ViewIds.movieList) as ResponsiveRecyclerView).addItemDecoration(
            SpacingItemDecoration(
                (findCachedView(ViewIds.movieList) as ResponsiveRecyclerView).columnNumber,
                space
            )
        )
        (findCachedView(ViewIds.movieList) as ResponsiveRecyclerView).setPaginationEnable(true)
        (findCachedView(ViewIds.movieList) as ResponsiveRecyclerView).setScrollListener(this)
        (findCachedView(ViewIds.backButton) as ConstraintLayout).setOnClickListener { activity?.onBackPressed() }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view cache so that views from the destroyed layout are not returned after the
        // view is recreated.
        releaseViews()
    }

    override fun resumeWork() {
    }

    /**
     * Pausing and stopping both call presenter.stop().
     */
    override fun pauseWork() {
        presenter.stop()
    }

    override fun stopWork() {
        presenter.stop()
    }

    @SuppressLint("LogNotTimber")
    override fun onChipSelected(chip: Chip?, index: Int, selected: Boolean) {
        // The page reset and the list clear happen before the new request, so results for the new
        // role land in an empty list.
        presenter.resetPage()
        clearMovies()
        // The role is the chip label lowercased with the device locale; for example, the label
        // "Director" gives "director", and a null chip gives "null".
        role = "${chip?.text}".lowercase(Locale.getDefault())
        presenter.loadData(personId, role)
    }

    override fun clearMovies() {
        adapter?.clear()
    }

    @JvmField
    val viewCache11: MutableMap<Int, View> = LinkedHashMap()

    // Views found once are cached until releaseViews(); views not found are not cached.
    open fun findCachedView(id: Int): View? {
        var cachedView = viewCache11[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache11[id] = cachedView
            }
        }
        return cachedView
    }

    override fun loadMovies() {
        presenter.loadData(personId, role)
    }

    override fun onPeopleLoaded(data: PeopleResponse) {
        (findCachedView(ViewIds.peopleNameText) as TextView).text = peopleName
        data.data.let {
            // The id from the response replaces the default 1, so later chip and scroll requests
            // use it rather than peopleId.
            personId = it.id
            if (it.actor) {
                // Each role the person has adds a chip labelled with its string resource; for
                // example, an actor who is also a producer gets chips with ids 1 and 2 on the
                // first call.
                dataModules.add(DataModule(++nextModuleId, getString(R.string.actor)))
            }
            if (it.director) {
                dataModules.add(DataModule(++nextModuleId, getString(R.string.director)))
            }
            if (it.scenarist) {
                dataModules.add(DataModule(++nextModuleId, getString(R.string.scenarist)))
            }
            if (it.producer) {
                dataModules.add(DataModule(++nextModuleId, getString(R.string.producer)))
            }
        }
        // The chip view receives the list only when at least one role exists, so a person with no
        // roles leaves the chips unchanged.
        if (dataModules.size > 0) {
            (findCachedView(ViewIds.chipsTagView) as ChipsTagView).setChipList(dataModules)
        }

        // firstLoad2 switches to false once any role chips exist.
        if (dataModules.isNotEmpty() && firstLoad2) {
            firstLoad2 = false
        }
    }
}
