/*
 * Hands the given view model to the activity by setting its viewModel field.
 */
package app.evvivan;

import evvivan.MovieSeasonVM;
import garratix.tv.ui.activities.movie_seasons.EvviVanActivity;

public final class ActivityBinder {
    public static void bindApi(final EvviVanActivity evviVanActivity, final MovieSeasonVM vm) {
        evviVanActivity.viewModel = vm;
    }
}
