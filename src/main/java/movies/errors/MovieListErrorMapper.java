package movies.errors;

import ae.d_2;

import java.io.IOException;

import uz.turontelecom.garratix.core.client.models.videoList.MovieListResponse;

import zg.j_2;

public class MovieListErrorMapper implements d_2<Throwable, MovieListResponse> {

    private ErrorHandler errorHandler;

    public MovieListErrorMapper(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    @Override
    public MovieListResponse apply(Throwable throwable) throws Exception {
        // Both branches return null, so this mapper never yields a response object.
        if (throwable instanceof IOException || throwable instanceof j_2 || throwable instanceof NullPointerException) {

            if (errorHandler != null) {
                // Only IOException and NullPointerException reach onException; j_2 and all other
                // throwables go unreported.
                if (!(throwable instanceof j_2)) {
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
