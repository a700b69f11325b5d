/*
 * Writes the given view model straight into the activity's viewModel field; a null argument is
 * stored as is.
 */
package app.moviecard.di;

import garratix.tv.ui.activities.movie_card.MovieCardActivity;

import app.tv.ui.MovieCardViewModel;

public final class MovieCardActivityInjector {

    public static void setDependency(MovieCardActivity activity, MovieCardViewModel movieCardViewModel) {
        activity.viewModel = movieCardViewModel;
    }
}
