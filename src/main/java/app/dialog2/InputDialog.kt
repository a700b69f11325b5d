/*
 * Builds an InternalSearchDF from the view model, prefilled text, titles and callbacks, then shows
 * it under the tag INPUT_DF.
 */
package app.dialog2

import androidx.fragment.app.FragmentManager
import movielist.MovieListViewModel

fun showInputDialog(
    fragmentManager: FragmentManager,
    viewModel: MovieListViewModel,
    lastEnteredText: String,
    title: String?,
    subTitle: String?,
    onDismiss: (String) -> Unit = {},
    onApply: (String) -> Unit
) = InternalSearchDF(viewModel, lastEnteredText, title, subTitle, onDismiss, onApply).show(fragmentManager, "INPUT_DF")
