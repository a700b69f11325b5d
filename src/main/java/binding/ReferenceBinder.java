package binding;

import app.movielist.MovieSearchPresenter;

public final class ReferenceBinder {
    /**
     * Writes value straight into dest.presenterImpl, replacing any earlier presenter.
     */
    public static void setSource(SearchFragment dest, MovieSearchPresenter value) {
        dest.presenterImpl = value;
    }
}
