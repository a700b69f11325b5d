/*
 * Shows a paged grid of movies, six per row, set up from a MovieListArgs carried in the launching
 * intent. initialize reads the args to set the top bar, hide toggles by list type and push filters
 * to the view model. It then wires the grid, focus tracking and three coroutines that collect load
 * state, paging data and filter elements. The filter and search toggles go through onClick into
 * dialogs, and each result updates view-model state and calls adapter.refresh. The back key and
 * onResume change focus or reload in specific cases.
 */
package garratix.tv.ui.activities.movie_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.paging.LoadState
import tv.list.MovieAdapter
import app.ui3.BaseActivity2 as BaseActivity
import garratix.tv.R
import garratix.tv.data.tv.models.FilterElements
import garratix.tv.data.tv.models.MovieItemDto
import app.common.result.Resource as UIResource
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import garratix.tv.utils.manager.CenteredGridLayoutManager
import garratix.tv.utils.views.GarratixTvRadioButton
import app.databinding.RadioListBinding
import app.dialog2.show2 as showFilterDialog
import app.dialog2.showInputDialog
import app.extensions.hide
import app.extensions.show
import filters.allCountries
import filters.allGenres
import java.io.Serializable
import kotlinx.coroutines.flow.collectLatest
import app.tv.list.MovieItemListener
import movielist.MovieListViewModel
import app.timing.runDelayedOnMain

// The screen's names for the radio_list views (the two radios are the filter and search toggles).
private val RadioListBinding.clTopBar get() = topBar
private val RadioListBinding.btFilter get() = firstRadio
private val RadioListBinding.btSearch get() = secondRadio
/**
 * Shown only briefly during the back-key jump, to hold focus while the grid scrolls to the top.
 */
private val RadioListBinding.fakeFocusHolder get() = button
private val RadioListBinding.tvEmptyHolder get() = optionsLayout

class MovieListActivity : BaseActivity() {

	lateinit var viewModel: MovieListViewModel

	private var _binding: RadioListBinding? = null
	/**
	 * Throws if read before onCreate inflates the layout, so nothing may touch binding earlier.
	 */
	val binding: RadioListBinding get() = _binding!!

	/**
	 * Id of the last top-bar child that gained focus, or null until one has.
	 */
	@IdRes
	private var focusedViewId: Int? = null
	private val adapter: MovieAdapter by lazy { MovieAdapter() }


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		_binding = RadioListBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// Must run after setContentView, because every step in initialize reads binding.
		initialize()
	}

	fun initialize() {
		// If the extra is missing or is not a MovieListArgs, the whole block is skipped: no titles
		// are set and no filters or refresh reach the view model.
		intent?.getSerializableExtra(MOVIE_LIST_ARGS)
			?.let { it as? MovieListArgs }
			?.let { args ->
				binding.clTopBar.title = args.title
				args.subTitle?.let { binding.clTopBar.subTitle = it }

				// List types above 13 lose both toggles, exactly 13 keeps only the filter toggle,
				// and lower types keep both; for example, listType 14 hides both.
				if (args.listType > 13) {
					binding.btFilter.hide()
					binding.btSearch.hide()
				} else if (args.listType == 13) {
					binding.btSearch.hide()
				}

				viewModel.updateFilters(
					args.listType,
					args.genreId,
					args.year,
					args.countryId,
					args.year,
					args.moduleId,
					args.selectionId,
					args.searchingQuery
				)
				adapter.refresh()
			}

		binding.recyclerView.adapter = adapter
		// The span count of 6 must match the modulo 6 in the row checks and the position > 5 test
		// below.
		binding.recyclerView.layoutManager = CenteredGridLayoutManager(this@MovieListActivity, 6)
		binding.recyclerView.isNestedScrollingEnabled = false
		binding.recyclerView.setHasFixedSize(false)

		adapter.setNavigationCallback(object : MovieItemListener<MovieItemDto> {
			// For example, position 12 gives 12 % 6 = 0, so it is first in its row; position 17
			// gives 5, so it is last.
			override fun isFirstInRow(position: Int): Boolean = position % 6 == 0
			override fun isLastInRow(position: Int): Boolean = position % 6 == 5
			override fun onItemFocused(view: View, position: Int) {
				// Hide the top bar once focus leaves the first row
				if (position > 5) {
					if (binding.clTopBar.isVisible) {
						binding.clTopBar.visibility = View.INVISIBLE
						binding.recyclerView.scrollTo(0, 0)
					}
				} else if (!binding.clTopBar.isVisible) {
					binding.clTopBar.visibility = View.VISIBLE
				}
			}
			override fun onItemClick(movie: MovieItemDto?) =
				movie?.let {
					MovieCardActivity.start(this@MovieListActivity, it.title, it.titleEn, movie.id, movie.poster)
				} ?: Unit
		})

		binding.centerButton.setOnClickListener {
			runDelayedOnMain(400) {
				// findViewByPosition returns null when item 0 is not laid out, so after the 400 ms
				// delay nothing gets focus in that case.
				binding.recyclerView.layoutManager?.findViewByPosition(0)?.requestFocus()
			}
		}

		binding.btFilter.setOnClickListener(this@MovieListActivity)
		binding.btSearch.setOnClickListener(this@MovieListActivity)
		binding.clTopBar.setOnBackClickListener(this@MovieListActivity)

		// Records the id of whichever top-bar child gains focus, writing only when it differs from
		// the stored id.
		binding.clTopBar.children.forEach { view ->
			view.setOnFocusChangeListener { _, hasFocus ->
				if (focusedViewId.let { it != null && it == view.id }.not()) {
					if (hasFocus) focusedViewId = view.id
				}
			}
		}

		launchScoped {
			adapter.loadStateFlow
				.collectLatest { loadState ->
					if (
						loadState.source.refresh is LoadState.NotLoading &&
						loadState.append.endOfPaginationReached &&
						adapter.itemCount < 1
					) {
						binding.tvEmptyHolder.show()
						binding.btFilter.requestFocus()
						binding.recyclerView.isFocusable = false
					} else {
						binding.tvEmptyHolder.hide()
						if (!binding.recyclerView.hasFocus()) binding.recyclerView.requestFocus()
					}
				}
		}

		launchScoped {
			// collectLatest cancels a pending submitData when newer paging data arrives.
			viewModel.moviesPaging.collectLatest { pagingData ->
				adapter.submitData(pagingData)
				binding.recyclerView.requestFocus()
			}
		}

		launchScoped {
			viewModel.getFilterState.collectLatest(::collectFilterElements)
		}
	}

	@Keep
	private fun collectFilterElements(filter: UIResource<FilterElements>) {
		collectState(filter) { data ->
			data.run {
				// Each "all" entry is inserted at index 0 only when absent, so repeated emissions
				// never duplicate it.
				if (!genres.contains(allGenres))
					genres.add(0, allGenres)

				if (!countries.contains(allCountries))
					countries.add(0, allCountries)
			}
			viewModel.setFilterElements(data)
		}
	}

	override fun onClick(v: View?) {
		when (v?.id) {

			binding.btFilter.id -> {
				// Shows whether any filter is set before the dialog opens.
				binding.btFilter.isChecked = viewModel.filterData.isNotClear()

				// When no filter elements have loaded yet, the click returns without opening a
				// dialog.
				viewModel.getFilterElements()?.let { data ->
					showFilterDialog(supportFragmentManager, data, viewModel.filterData) {
						binding.btFilter.isChecked = it.isNotClear()
						viewModel.filterData = it
						viewModel.setFilterIds(it.startYear, it.genre?.id, it.country?.id, it.endYear)
						adapter.refresh()
					}
				} ?: return
			}

			binding.btSearch.id -> {
				(v as? GarratixTvRadioButton)?.isChecked = false
				showInputDialog(
					fragmentManager = supportFragmentManager,
					viewModel = viewModel,
					lastEnteredText = viewModel.getSearchQuery() ?: "",
					title = binding.clTopBar.title,
					subTitle = binding.clTopBar.subTitle
				) { query ->
					viewModel.setSearchQuery(query)
					adapter.refresh()
					// An empty query restores the default subtitle and clears the search toggle.
					if (query.isNotEmpty()) {
						binding.clTopBar.subTitle = "Результаты поиска: \"" + query + "\""
						binding.btSearch.isChecked = true
					} else {
						binding.clTopBar.subTitle = getString(R.string.label_list)
						binding.btSearch.isChecked = false
					}
					binding.btSearch.isChecked = query.isNotEmpty()
				}
			}

			R.id.backButton, R.id.ivBack -> finish()
		}
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// Move focus back to the first item instead of leaving when scrolled far down
		if (keyCode == KeyEvent.KEYCODE_BACK && adapter.position >= 12) {
			binding.fakeFocusHolder.apply {
				show()
				requestFocus()
			}
			binding.recyclerView.scrollToPosition(0)
			// post runs after the scroll is laid out, so item 0 can exist when focus is requested.
			binding.recyclerView.post {
				binding.recyclerView.layoutManager?.findViewByPosition(0)?.requestFocus()
				binding.fakeFocusHolder.hide()
			}
			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	override fun onResume() {
		super.onResume()
		// Lists of media type 13 are reloaded every time the screen resumes.
		if (viewModel.getMediaType == 13) {
			adapter.refresh()
		}
	}

	/**
	 * Serializable so it can travel in the intent extras under MOVIE_LIST_ARGS.
	 */
	data class MovieListArgs(
		val title: String,
		val listType: Int,
		val moduleId: Int? = null,
		val selectionId: Int? = null,
		val year: Int? = null,
		val genreId: Int? = null,
		val countryId: Int? = null,
		val subTitle: String? = null,
		val searchingQuery: String? = null
	) : Serializable

	companion object {
		/**
		 * launch and start do the same thing: both build the intent through the extension below.
		 */
		fun launch(context: Context, args: MovieListArgs) = context.launch(args)
		fun start(context: Context, args: MovieListArgs) = context.launch(args)
		/**
		 * The extension compiles to the same JVM signature as launch(Context, MovieListArgs), so
		 * the JvmName keeps the two apart.
		 */
		@JvmName("launchFrom") fun Context.launch(args: MovieListArgs) =
			startActivity(
				Intent(this, MovieListActivity::class.java).apply {
					putExtras(bundleOf(MOVIE_LIST_ARGS to args))
				}
			)

		private const val MOVIE_LIST_ARGS = "MOVIE_LIST_ARGS"
	}
}
