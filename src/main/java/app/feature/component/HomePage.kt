/*
 * Builds a TV home screen with a banner carousel, a last-watched row, selection rows and a
 * catalogue grid, and moves remote-control focus between them. initViews asks the view model to
 * load data, attaches adapters and listeners, then collects the view model's flows while the view
 * is started, passing each result to its adapter through collectState. The listener objects decide
 * which positions count as edges, where focus goes when moving down, how far the page scrolls when
 * an item gains focus, and which activity a click opens. Clicking a last-watched item requests a
 * stream URL. The streamUrlFlow collector then matches that URL back to the row item by fileId and
 * starts the player.
 */
package app.feature.component

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.turontelecom.garratix.R
import app.databinding.HomeSectionsBinding
import app.dialog2.showAuthRequiredDialogForFragment
import app.dialog2.showSubscriptionRequiredDialogForFragment
import app.extensions.getAbsoluteTop
import app.extensions.hide
import app.extensions.show
import app.constants.FilterConstants
import app.player.PlayerLauncher
import app.tv.list.MovieItemListener
import app.tv.list.lastIndex
import app.timing.runDelayedOnMain
import app.ui.base.ScrollableFragment
import app.utils.ScreenMetrics
import garratix.tv.data.tv.models.BannerData
import garratix.tv.data.tv.models.CatalogueItem
import garratix.tv.data.tv.models.LastWatchedMoviesDto
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.SelectionsDto
import garratix.tv.ui.activities.authorization.auth_options.AuthOptionsActivity
import garratix.tv.ui.activities.collections_list.CollectionsListActivity
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import garratix.tv.ui.activities.movie_list.MovieListActivity
import garratix.tv.ui.activities.movie_player.MoviePlayerActivity
import garratix.tv.ui.activities.subscriptions.SubscriptionsActivity
import home2.BannerAdapter
import home2.CatalogueAdapter
import home2.LastWatchedAdapter
import home2.MovieRowAdapter
import home2.SelectionsAdapter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import viewbinding.util.viewBinding

/**
 * The lists are stacked inside a ScrollableFragment, so the focus listeners call its
 * smoothScrollTo and scrollToTop to keep the focused item in view.
 */
class HomePage : ScrollableFragment(R.layout.home_sections) {
    private val binding: HomeSectionsBinding by viewBinding(HomeSectionsBinding::bind)

    private val bannerAdapter by lazy { BannerAdapter() }
    private val folderAdapter by lazy { CatalogueAdapter() }
    private val selectionsAdapter by lazy { SelectionsAdapter() }
    private val lastWatchedAdapter by lazy { LastWatchedAdapter() }

    /**
     * Registered as a property initializer so the registration happens while the fragment is being
     * constructed, which the Activity Result API requires. Player results come back through this
     * launcher.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(result)
    }

    /**
     * Reads the selections list's manager on each access, so it is null until a manager is
     * attached; callers use safe calls.
     */
    private val layoutManager: RecyclerView.LayoutManager?
        get() = binding.firstList.layoutManager

    /**
     * Must be assigned before initViews runs, since the first lines there call into it.
     */
    lateinit var viewModel: HomeViewModel

    @IdRes
    private var selectedViewId: Int? = null
    private var focusedPosition: Int? = null

    override fun initViews() {
        viewModel.loadBanners()
        viewModel.loadLastWatchedMovies()
        viewModel.loadCatalogues()

        binding.bannerList.adapter = bannerAdapter
        binding.firstList.adapter = selectionsAdapter
        binding.thirdList.adapter = folderAdapter
        CollectionsListActivity.start(requireActivity(), true)
        // The span count equals the tile count so every catalogue tile sits in one row; it falls
        // back to 1 on an empty adapter because a grid needs at least one span.
        binding.thirdList.layoutManager = GridLayoutManager(requireContext(), if (folderAdapter.itemCount > 0) folderAdapter.itemCount else 1, GridLayoutManager.VERTICAL, false)
        binding.secondList.adapter = lastWatchedAdapter
        binding.root.findViewById<View>(R.id.btnCollections).setOnClickListener(this)

        folderAdapter.navigationCallback = catalogueListener
        bannerAdapter.navigationCallback = bannerListener
        lastWatchedAdapter.navigationCallback = lastWatchedListener
        selectionsAdapter.setListener(selectionListener)
        selectionsAdapter.setItemListener(movieListener)

        // withStarted runs the block once the view lifecycle reaches STARTED. Each inner launch
        // runs one collector concurrently in the view's lifecycle scope, so all of them stop when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.withStarted {
                launch {
                    viewModel.bannersFlow.collectLatest { state ->
                        collectState(state) { banners ->
                            bannerAdapter.submitList(banners)
                            binding.bannerList.run {
                                // Jumps to position 40 and then smooth-scrolls one step to 41; the
                                // list is only shown on the next frame through post.
                                scrollToPosition(40)
                                smoothScrollToPosition(41)
                                post { show(binding.bannerList) }
                            }
                        }
                    }
                }

                // Each scrollFlow emission moves banner focus on from the adapter's current
                // selected position.
                launch { viewModel.scrollFlow.collectLatest { binding.bannerList.advanceFocusFrom(bannerAdapter.selectedPosition) } }

                launch {
                    viewModel.lastWatchedFlow.collectLatest { state ->
                        collectState(state, prepare = { hide(binding.firstSectionText); hide(binding.secondList) }) { movies ->
                            if (movies.isEmpty()) {
                                hide(binding.firstSectionText)
                                hide(binding.secondList)
                            } else {
                                show(binding.firstSectionText)
                                show(binding.secondList)
                            }
                            lastWatchedAdapter.submitList(movies)
                        }
                    }
                }

                launch {
                    viewModel.cataloguesFlow.collectLatest { state ->
                        collectState(state) { catalogues ->
                            (catalogues as MutableList<CatalogueItem>).add(0, FilterConstants.getFavorites())
                            binding.thirdList.layoutManager = GridLayoutManager(requireContext(), catalogues.size, GridLayoutManager.VERTICAL, false)
                            folderAdapter.submitList(catalogues)
                            // Hides the content layout 400 ms after the catalogue tiles are
                            // submitted.
                            runDelayedOnMain(400) { hide(binding.contentLayout) }
                        }
                    }
                }

                launch { viewModel.selectionsFlow.collectLatest { state -> collectState(state) { selectionsAdapter.submitList(it) } } }

                launch {
                    viewModel.streamUrlFlow.collectLatest { state ->
                        collectState(state) { url ->
                            val movie = lastWatchedAdapter.currentList.find { it.fileId == url.id }
                            if (movie != null) {
                                // Leaves only this collectState callback when the host activity is
                                // not an AppCompatActivity.
                                val activity = requireActivity() as? AppCompatActivity ?: return@collectState
                                // Combines the stream fields (url, last_position, id) with the
                                // movie's own fields. Passing activityLauncher routes the player's
                                // result to handleActivityResult.
                                PlayerLauncher.launch(activity, MoviePlayerActivity.MoviePlayerArgs(url.url, movie.movieTitle, movie.movieTitle, movie.movieId, url.last_position, movie.isSerial, movie.serialTitle, movie.serialEpisode, url.id, movie.duration), activityLauncher)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        // Reloads history on every resume, so returning from the player refreshes the last-watched
        // row.
        viewModel.loadLastWatchedMovies()
        super.onResume()
    }

    private val lastWatchedListener = object : MovieItemListener<LastWatchedMoviesDto> {
        override fun onItemFocused(view: View, position: Int) {
            // Scrolls until the section title sits at the top of the viewport.
            binding.firstSectionText.getAbsoluteTop().also { smoothScrollTo(0, it) }
            if (view.parent is RecyclerView) {
                selectedViewId = binding.secondList.id
                focusedPosition = position
            }
        }

        override fun onItemClicked(dto: LastWatchedMoviesDto?) {
            if (dto == null) return
            viewModel.fetchStreamUrl(dto.fileId)
        }

        // This row is treated as a bottom edge at every position, so moving down always goes
        // through onMoveDown.
        override fun isBottomEdge(position: Int) = true
        override fun isLeftEdge(position: Int) = position == 0
        override fun isRightEdge(position: Int) = position == lastWatchedAdapter.lastIndex()
        override fun onMoveDown(position: Int) {
            // Focuses the first selection row. If that row is not laid out, findViewByPosition
            // gives null and focus stays put.
            layoutManager?.findViewByPosition(0)?.requestFocus()
        }
    }

    private val catalogueListener = object : MovieItemListener<CatalogueItem> {
        override fun isLeftEdge(position: Int) = position == 0
        override fun isRightEdge(position: Int) = position == folderAdapter.lastIndex()
        override fun onMoveDown(position: Int) {
            // Moving down skips the last-watched row when it has no items and goes straight to the
            // selections.
            if (lastWatchedAdapter.currentList.size > 0) {
                binding.secondList.requestFocus()
            } else binding.firstList.requestFocus()
        }

        override fun onItemFocused(view: View, position: Int) {
            // Centre the folder row vertically on screen
            val absoluteTop = binding.thirdList.getAbsoluteTop()
            // For example, a grid top of 900, a height of 300 and a screen of 1080 give 900 + 150
            // - 540 = 510.
            val targetY = absoluteTop + binding.thirdList.height / 2 - ScreenMetrics.heightOf(requireActivity()) / 2
            smoothScrollTo(0, targetY, 400)
        }

        override fun onItemClicked(item: CatalogueItem?) {
            if (item == null) return
            // The favourites tile opens the sign-in dialog instead of a list, unless a token
            // is present.
            if (item.moduleId == FilterConstants.getFavorites().moduleId && !hasToken())
                showAuthRequiredDialogForFragment {
                    AuthOptionsActivity.start(requireContext())
                }
            else
                MovieListActivity.launch(requireContext(), MovieListActivity.MovieListArgs(item.title, if (item.moduleId >= 0) 12 else 13, item.moduleId))
        }
    }

    private val selectionListener = object : MovieRowAdapter.MovieRowCallback {
        override fun onRowFocus(focused: Boolean, position: Int) {
            // Show the marker on the newly focused row and hide it on the previous one
            if (position != selectionsAdapter.focusedPosition) {
                layoutManager?.findViewByPosition(position)?.findViewById<View>(R.id.view)?.visibility = View.VISIBLE
                selectionsAdapter.focusedPosition?.let {
                    layoutManager?.findViewByPosition(it)?.findViewById<View>(R.id.view)?.visibility = View.GONE
                }
                // Stores the new row so the next focus change knows which marker to hide. Focusing
                // the same row again changes nothing.
                selectionsAdapter.focusedPosition = position
            }
        }

        override fun onItemClicked(selection: SelectionsDto) {
            // Opens the list with code 17, passing the selection's id and its description as the
            // subtitle.
            MovieListActivity.launch(requireContext(), MovieListActivity.MovieListArgs(selection.title, 17, selectionId = selection.id, subTitle = selection.description))
        }
    }

    private val movieListener = object : MovieItemListener<MovieItemDto> {
        // This is a bottom edge only when the focused selection row is the last one. Before any
        // row has gained focus, focusedPosition is null and the result is false.
        override fun isBottomEdge(position: Int) = selectionsAdapter.focusedPosition != null && selectionsAdapter.focusedPosition == selectionsAdapter.lastIndex()

        override fun onMoveDown(position: Int) {
            // Repeats the edge check, so pressing down from the last selection row opens the
            // collections list.
            if (selectionsAdapter.focusedPosition != null && selectionsAdapter.focusedPosition == selectionsAdapter.lastIndex()) {
                CollectionsListActivity.start(requireActivity(), false)
            }
        }

        override fun onItemFocused(view: View, position: Int) {
            // Deferring with post lets the view finish layout, so its height and position are
            // measured before the offset is computed.
            view.post {
                // Centre the focused item vertically on screen
                val offset = view.getAbsoluteTop() + view.height / 2 - ScreenMetrics.heightOf(requireActivity()) / 2
                smoothScrollTo(0, offset)
            }
        }

        override fun onItemClicked(dto: MovieItemDto?) {
            if (dto == null) return
            MovieCardActivity.start(requireContext(), dto.title, dto.titleEn, dto.id, dto.poster)
        }
    }

    private val bannerListener = object : MovieItemListener<BannerData> {
        // Every banner position counts as an edge in all three directions. Horizontal moves go
        // through onPrevious and onNext.
        override fun isLeftEdge(position: Int): Boolean = true

        override fun isRightEdge(position: Int): Boolean = true

        override fun isBottomEdge(position: Int): Boolean = true

        override fun onMoveDown(position: Int) {
            // Prefers the first catalogue tile. If that tile is not laid out, focus goes to the
            // grid itself.
            val image = binding.thirdList.layoutManager?.findViewByPosition(0)
            image
                ?.requestFocus() ?: binding.thirdList.requestFocus()
        }

        override fun onItemFocused(view: View, position: Int) {
            // Any banner gaining focus scrolls the page back to the very top.
            smoothScrollTo(0, 0)
        }

        override fun onPrevious(position: Int) {
            binding.bannerList.focusPreviousItem()
        }

        override fun onNext(position: Int) {
            binding.bannerList.focusNextItem()
        }

        override fun onRefocus(position: Int) {
            scrollToTop()
        }

        override fun onItemClicked(banner: BannerData?) {
            if (banner == null) return
            // Only a non-null, non-zero movieId opens the card, and the title and poster are
            // passed as null.
            if (banner.movieId != null && banner.movieId != 0) MovieCardActivity.start(requireContext(), null, null, banner.movieId, null)
        }
    }

    private fun handleActivityResult(result: ActivityResult) {}

    override fun onSubscribeClick(value: String) {
        // The value argument is ignored; the dialog's action opens the subscriptions screen.
        showSubscriptionRequiredDialogForFragment { SubscriptionsActivity.start(requireActivity()) }
    }

    override fun onLoginClick(value: String) {
        showAuthRequiredDialogForFragment { AuthOptionsActivity.start(requireContext()) }
    }

    override fun onFocusLeft() {
        // Focus leaving to the left returns to the last visible banner.
        binding.bannerList.focusLastVisibleItem()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Only the collections button is handled, and it passes false where initViews passes
            // true.
            R.id.btnCollections -> CollectionsListActivity.start(requireActivity(), false) }
    }
}
