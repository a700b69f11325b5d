/*
 * Runs a TV search screen: an on-screen keyboard types into a text field, and each edit of at
 * least two characters asks the view model to search. Results come back through the view model's
 * flow, are cut to the first four and shown in a two-column grid. The show-all button then opens
 * the full list activity. Key and focus listeners move focus between the submit button, the
 * keyboard and the grid. viewModel must be assigned before initViews runs, because the flow
 * collector reads it.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import app.feature.component.HomeViewModel
import garratix.tv.utils.views.KeyEventListener
import app.res.LayoutIds
import app.tv.list.MovieItemListener
import app.ui3.BaseFragment
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.MovieListDto
import garratix.tv.databinding.PageSearchBinding
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import garratix.tv.ui.activities.movie_list.MovieListActivity
import garratix.tv.ui.activities.movie_list.MovieListActivity.MovieListArgs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import viewbinding.util.viewBinding

class SearchPage : BaseFragment(LayoutIds.pageSearch) {

    private val binding by viewBinding(PageSearchBinding::bind)

    /**
     * Lazy, so the grid, the flow collector and the navigation callbacks all use this one adapter
     * instance.
     */
    private val adapter by lazy { SearchAdapter() }

    lateinit var viewModel: HomeViewModel

    override fun requestInitialFocus() {
        binding.submitButton.requestFocus()
    }

    private fun Fragment.focusKeyboard(view: View) {
        with(binding){
            keyboard.requestFocus()
        }
    }

    private fun Fragment.onSearchClick(view: View) {
        val input = binding.inputSearch.text?.toString() ?: return
        // Stops only when the text is under two characters and no results are shown. For example,
        // a one-character query with an empty list opens nothing.
        if (input.length < 2 && adapter.currentList.isEmpty()) return
        MovieListActivity.start(
            requireContext(),
            MovieListArgs(
                title = input,
                listType = 18,
                subTitle = "Результаты поиска",
                searchingQuery = input
            )
        )
    }

    override fun initViews(): Unit = with(binding) {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        // Root height is the display height minus contentOffset, or minus 0 when that is null. For
        // example, 1080 pixels with an offset of 120 gives 960.
        root.updateLayoutParams { height = metrics.heightPixels - (contentOffset ?: 0) }
        // With no key listener the field does not take typed keys, so its text comes from the
        // on-screen keyboard attached on the next lines.
        inputSearch.keyListener = null
        resultsList.adapter = adapter
        keyboard.addInput(inputSearch, 40)
        submitButton.setOnClickListener { focusKeyboard(it) }
        btShowAll.setOnClickListener { onSearchClick(it) }
        launchScoped {
            viewModel.movieListFlow
                .map { resource ->
                    var movies: List<MovieItemDto> = emptyList()
                    // movies stays empty unless collectState hands over a list that is non-null
                    // and non-empty, so every other outcome clears the grid.
                    collectState(resource) { movieListDto: MovieListDto ->
                        if (!movieListDto.movieList.isNullOrEmpty()) {
                            movies = movieListDto.movieList!!
                        }
                    }
                    movies
                }
                .map {
                    // Keeps at most four items, which fills two rows of the two-column grid. For
                    // example, ten results become indices 0 to 3.
                    if (it.size > 4) {
                        it.subList(0, 4)
                    } else {
                        it
                    }
                }.collectLatest { dto ->
                    adapter.submitList(dto)
                    // collectLatest drops an unfinished older emission when a newer one arrives.
                    // The show-all button is visible only when results exist.
                    btShowAll.isVisible = dto.isNotEmpty()
                }
        }

        inputSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Under two characters the results are cleared and no search runs. For example,
                // deleting down to "a" hides show-all and empties the grid.
                if (s == null || s.length < 2) {
                    btShowAll.visibility = View.GONE
                    adapter.submitList(emptyList())
                    return
                }
                // Every change that leaves two or more characters starts a new search, with no
                // delay between keystrokes.
                viewModel.search(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })

        submitButton.setOnKeyEventListener(object : KeyEventListener() {
            override val canMoveLeft: Boolean = true

            override val canMoveUp: Boolean = true

            override val canMoveRight: Boolean = true

            override val canMoveDown: Boolean = true

            override fun moveFocusDown() {
                // Down moves to the results when there are any, and otherwise to the keyboard.
                if (adapter.currentList.isEmpty())
                    keyboard.requestFocus()
                else
                    resultsList.requestFocus()
            }

            override fun onBackKey() {
                handleBackPressed()
            }
        })

        adapter.apply {
            setNavigationCallback(object : MovieItemListener<MovieItemDto> {
                override fun isLeftColumn(position: Int): Boolean {
                    // Even positions are the left column and odd ones the right. For example,
                    // position 3 is the right column, second row.
                    return position % 2 == 0
                }

                override fun isRightColumn(position: Int): Boolean {
                    return position % 2 == 1
                }

                override fun isFirstRow(position: Int): Boolean {
                    return position in 0..1
                }

                override fun onMoveUp(position: Int) {
                    // Only positions 0 and 1 send focus up to the submit button; moving up from
                    // lower rows does nothing here.
                    if (position in 0..1) {
                        submitButton.requestFocus()
                    }
                }

                override fun onItemClicked(dto: MovieItemDto?) {
                    // A null item is ignored; otherwise its title, English title, id and poster
                    // open the movie card.
                    dto?.run {
                        MovieCardActivity.start(
                            requireContext(),
                            title,
                            titleEn,
                            id,
                            poster
                        )
                    }
                }
            })
        }
    }
}
