/*
 * Shows a paged list of collections in a RecyclerView and routes clicks: a collection opens a
 * movie list, and a movie opens its card. onCreate attaches two listeners to SelectionsAdapter,
 * then feeds collectionsPagingFlow from viewModel into the adapter inside lifecycleScope. The row
 * listener keeps a single selection mark in step with the focused row through the adapter's
 * selected index. The movie listener reads that same index to decide whether back navigation
 * closes the screen. When launched with the preload flag, the activity sets itself up and finishes
 * at once, without transition animations.
 */
package garratix.tv.ui.activities.collections_list

import app.home.SelectionsAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui3.BaseActivity2
import garratix.tv.R
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.data.tv.models.SelectionsDto
import app.databinding.RecyclerListBinding
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import garratix.tv.ui.activities.movie_list.MovieListActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.tv.list.MovieItemListener
import home2.MovieRowAdapter
import app.feature.component.HomeViewModel

class CollectionsListActivity : BaseActivity2() {
    companion object {
        fun start(activity: FragmentActivity, preload: Boolean) = activity.start(preload)
        /**
         * JvmName is needed because this extension and the start function above would otherwise
         * compile to the same JVM signature taking a FragmentActivity and a Boolean.
         */
        @JvmName("startFrom") fun FragmentActivity.start(preload: Boolean) {
            val activity = this
            with(Intent(activity, CollectionsListActivity::class.java)) {
                // onCreate reads the flag back under this exact key, and preload launches skip the
                // forward animation.
                putExtra("FOR_PRElOAD", preload)
                activity.startActivity(this)
                if (!preload)
                    activity.overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward)
            }
        }
    }
    lateinit var viewModel: HomeViewModel
    private var _binding: RecyclerListBinding? = null
    /**
     * Throws if accessed before onCreate assigns _binding.
     */
    private val binding get() = _binding!!
    private var preload = false
    private val adapter by lazy { SelectionsAdapter() }

    private val layoutManager get() = binding.recyclerView.layoutManager
    private val selectionListener = object : MovieRowAdapter.MovieRowCallback {
        override fun onItemClicked(selection: SelectionsDto) {
            with(selection) {
                MovieListActivity.launch(
                    this@CollectionsListActivity,
                    MovieListActivity.MovieListArgs(
                        title,
                        listType = 17,
                        selectionId = selection.id,
                        subTitle = description
                    )
                )
            }
        }

        // Moves the selection mark from the previously selected row to the focused one.
        override fun onRowFocus(hasFocus: Boolean, position: Int) {
            // Refocusing the row that is already selected changes nothing, so the mark and scroll
            // position stay as they are.
            if (adapter.getSelectedIndex() == position)
                return
            val view = layoutManager?.findViewByPosition(position)
            view?.findViewById<View>(R.id.selectedMark)?.also { it.visibility = View.VISIBLE }
            // If the old row is off screen, findViewByPosition returns null and no mark is hidden.
            adapter.getSelectedIndex()?.also { index ->
                (layoutManager?.findViewByPosition(
                    index
                ))
                    ?.findViewById<View>(R.id.selectedMark)?.also {
                        it.visibility = View.GONE
                    }
            }
            // Scrolling happens only when the focused row is currently laid out.
            if (view != null)
                binding.recyclerView.scrollToPosition(
                    position
                )
            // The index is stored last, so the check and the old-row lookup above still see the
            // previous value. For example, moving focus from row 2 to row 3 shows the mark on 3,
            // hides it on 2, then stores 3.
            adapter.setSelectedIndex(position)
        }
    }
    private val movieClickListener = object : MovieItemListener<MovieItemDto> {
        override fun onItemClick(dto: MovieItemDto?) {
            dto?:return
            with(dto) {
                MovieCardActivity
                    .start(this@CollectionsListActivity, title, titleEn, id, poster)
            }
        }
        override fun onItemFocus(position: Int) {}
        override fun onNavigationBack(position: Int) {
            // Back from a movie closes the screen only while the first collection row is selected;
            // otherwise the event is ignored.
            if (adapter.getSelectedIndex() == 0)
                finish()
        }
    }
    override fun finish() {
        super.finish()
        // Preload launches open and close without animations, matching start.
        if (!preload)
            overridePendingTransition(R.anim.enter_back, R.anim.exit_back)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = RecyclerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preload = intent.getBooleanExtra("FOR_PRElOAD", false)
        adapter.setItemClickListener(selectionListener)
        adapter.setMovieListener(movieClickListener)
        binding.recyclerView.adapter = adapter
        // collectLatest cancels a still-pending submitData when a newer PagingData arrives.
        lifecycleScope.launch { viewModel.collectionsPagingFlow.collectLatest { adapter.submitData(it) } }
        // In preload mode the screen is closed right after it has been set up.
        if (preload)
            finish()
    }
}
