/*
 * Shows the watched-movies history as a paged list, opens a movie card when an item is clicked,
 * and asks before clearing the history when the title is clicked. onCreate inflates the layout,
 * wires the adapter, then starts three collectors: paging data into the adapter, load states into
 * the empty footer, and the clear result into an adapter refresh. viewModel is lateinit, so it
 * must be assigned before these collectors read it, or access throws.
 */
package garratix.tv.ui.activities.movie_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.common.result.ConditionResult
import app.common.result.Resource
import app.databinding.SectionListBinding
import app.dialog2.showDialog
import app.ui3.BaseActivity2
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import kotlinx.coroutines.flow.collectLatest
import movielist.MovieListViewModel
import res.RDrawable
import res.ViewIds
import tv.list.MovieAdapter

// The section_list layout has no empty-list text of its own; its footer stands for it.
private val SectionListBinding.tvEmptyHolder get() = footer

class MoviesHistoryActivity : BaseActivity2() {

    lateinit var viewModel: MovieListViewModel

    private var _binding: SectionListBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    private val binding: SectionListBinding
        get() = _binding!!

    private val adapter by lazy { MovieAdapter() }

    //стандартный метод для старта
    companion object {
        fun start(context: Context) = context.start()

        /**
         * Both functions compile to a static start(Context), so this one is renamed to avoid a JVM
         * signature clash.
         */
        @JvmName("startFrom") fun Context.start() {
            startActivity(
                Intent(this, MoviesHistoryActivity::class.java)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = SectionListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerView.requestFocus()
        binding.recyclerView.adapter = adapter
        binding.labelTitle.setOnClickListener(this)
        binding.topBar.setOnBackClickListener(this)

        // A null item passes null for every argument.
        adapter.setOnItemClickListener {
            MovieCardActivity.start(
                this@MoviesHistoryActivity,
                it?.title,
                it?.titleEn,
                it?.id,
                it?.poster,
            )
        }

        launchScoped {
            viewModel.historyPaging.collectLatest { moviesPagingData ->
                adapter.submitData(moviesPagingData)
            }
        }

        launchScoped {
            // The footer shows only when the source refresh has finished, appending has hit the
            // end, and the adapter holds no items. For example, a finished load of 0 rows shows
            // it, while a refresh still loading keeps it hidden.
            adapter.loadStateFlow.collectLatest { loadStates: CombinedLoadStates ->
                binding.tvEmptyHolder.isVisible =
                    loadStates.source.refresh is LoadState.NotLoading
                            && loadStates.append.endOfPaginationReached
                            && adapter.itemCount < 1

                // With nothing in the list, focus goes to the top bar and the list stops taking
                // focus.
                if (binding.tvEmptyHolder.isVisible) {
                    binding.topBar.requestFocus()
                    binding.recyclerView.isFocusable = false
                }
            }
        }

        launchScoped {
            viewModel.getHistoryState.collectLatest { result ->
                if (result is Resource.Success) {
                    result.data
                    // A successful clear reloads the paged list so the removed entries disappear.
                    adapter.refresh()
                    ConditionResult(result, true)
                } else {
                    ConditionResult(result, false)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            // Either back control closes the screen.
            ViewIds.backButton, uz.turontelecom.garratix.R.id.ivBack -> finish()
            binding.labelTitle.id -> showDialog(
                fragmentManager = supportFragmentManager,
                title = "Очистить историю?",
                iconRes = RDrawable.clear_icon,
                message = "Весь контент просмотренный ранее будет удален",
                action1 = "Очистить" to clearAction,
                action2 = "Отменить" to {},
            )
        }
    }

    /**
     * Runs only from the dialog's confirm button; the outcome comes back through getHistoryState.
     */
    private val clearAction: () -> Unit = { viewModel.clearHistory() }

}
