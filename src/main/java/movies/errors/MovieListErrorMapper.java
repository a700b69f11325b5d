/*
 * Maps a Throwable to a MovieListResponse, but returns null on every path. Its only effect is
 * reporting selected failures to the optional ErrorHandler, for example an IOException reaches
 * onException while a RuntimeException other than NullPointerException is returned as null
 * silently.
 */
package movies.errors;

import io.reactivex.rxjava3.functions.Function;

import java.io.IOException;

import uz.turontelecom.garratix.core.client.models.videoList.MovieListResponse;

import retrofit2.HttpException;

public class MovieListErrorMapper implements Function<Throwable, MovieListResponse> {

    private ErrorHandler errorHandler;

    /**
     * errorHandler may be null, and apply then reports nothing.
     */
    public MovieListErrorMapper(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public MovieListResponse apply(Throwable throwable) throws Exception {
        // An HttpException passes this check but is excluded again below, so it still ends in a
        // plain null.
        if (throwable instanceof IOException || throwable instanceof HttpException || throwable instanceof NullPointerException) {

            if (errorHandler != null) {
                // Only IOException and NullPointerException reach onException; HttpException and all other
                // throwables go unreported.
                if (!(throwable instanceof HttpException)) {
                    errorHandler.onException(throwable);
                }
                if (throwable instanceof NullPointerException) {
                }
            }

            return null;
        }

        return null;

    }
}
