/*
 * Search dialog that feeds typed text into the shared MovieListViewModel and previews matching
 * movies. Each edit of two or more characters sets the query and loads movies, while a coroutine
 * collects getMoviesState, trims it and submits it to the adapter. Clicking a result opens its
 * movie card, the show-all button passes the current text to onApply and closes the dialog, and
 * every dismissal passes the text to onDismiss.
 */
package app.dialog2

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui3.BaseDialogFragment2
import garratix.tv.data.tv.models.MovieItemDto
import garratix.tv.ui.activities.movie_card.MovieCardActivity
import databinding.DialogInputBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import garratix.tv.utils.views.KeyEventListener
import movielist.MovieListViewModel
import res.LayoutIds
import app.search.SearchAdapter
import viewbinding.util.viewBinding

class InternalSearchDF(
    private val viewModel: MovieListViewModel,
    private val lastEnteredText: String,
    private val title: String?,
    private val subTitle: String?,
    private val onDismiss: (String) -> Unit,
    private val onApply: (String) -> Unit
): BaseDialogFragment2(LayoutIds.dialogInput) {

    private val binding by viewBinding(InputBindingFactory)
    private val searchAdapter: SearchAdapter by lazy { SearchAdapter() }

    override fun initViews() {
        // Prefilled text is searched at once here because the text watcher is attached further
        // down, so this setText does not reach it.
        if (!lastEnteredText.isEmpty()) {
            binding.inputSearch.setText(lastEnteredText, android.widget.TextView.BufferType.EDITABLE)
            viewModel.setSearchQuery(lastEnteredText)
            viewModel.loadMovies(lastEnteredText)
        }
        binding.topBar.title = title ?: ""
        binding.topBar.subTitle = subTitle ?: ""
        // With no key listener the field does not accept key input itself, so its text changes
        // only through code such as the on-screen keyboard view.
        binding.inputSearch.keyListener = null
        binding.resultsList.adapter = searchAdapter
        searchAdapter.setOnItemClickListener {
            MovieCardActivity.start(requireContext(), it.title, it.titleEn, it.id, it.poster)
        }
        binding.keyboardView.addInput(binding.inputSearch, 40)
        binding.btShowAll.setOnClickListener(::onApplyClick)
        binding.keyboardView.requestFocus()
        binding.actionButton.setOnKeyEventListener(InputKeyListener())
        binding.actionButton.setOnClickListener(::onKeyboardClick)

        binding.inputSearch.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shorter text, such as a single letter, loads nothing and only empties the
                // adapter, and the view model keeps its previous query.
                if (s != null && s.length >= 2) {
                    viewModel.setSearchQuery(s.toString())
                    viewModel.loadMovies(s.toString()) } else {
                    searchAdapter.submitList(emptyList())
                }
            }
        })
        // collectLatest cancels the handling of an older state when a newer one arrives, and the
        // job ends with the fragment's lifecycleScope.
        lifecycleScope.launch {
            viewModel
                .getMoviesState
                .map { data ->
                    var spisok = listOf<MovieItemDto>()
                    // spisok stays empty unless the collectState callback sees a non-empty
                    // movieList, so any other state yields an empty list.
                    collectState(data) {
                        if (!it.movieList.isNullOrEmpty()) {
                            spisok = it.movieList!!
                        }
                    }
                    // Only the first four results are shown in the dialog
                    if (spisok.size > 4) spisok.subList(0, 4) else spisok

                }
                .collectLatest {
                searchAdapter.submitList(it)
                // Show-all is visible only when the trimmed list from the latest state holds at
                // least one movie.
                binding.btShowAll.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun onApplyClick(view: View){
        onApply(binding.inputSearch.text.toString())
        dismiss()
    }

    private fun onKeyboardClick(view: View) {
        binding.keyboardView.requestFocus()
    }

    /**
     * This also runs after onApplyClick's dismiss, so applying hands the same text to both
     * callbacks.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDismiss.invoke(binding.inputSearch.text.toString())
        super.onDismiss(dialog)
    }

    private companion object {
        object InputBindingFactory : (View) -> DialogInputBinding {
            override fun invoke(p1: View): DialogInputBinding = DialogInputBinding.bind(p1)
        }

        class InputKeyListener : KeyEventListener() {
            private val enabled: Boolean = true
            override val isEnabled: Boolean get() = enabled
        }
    }
}
