/*
 * An RxJava Function that maps a Throwable to a null T and reports some errors to an optional
 * ErrorListener on the way.
 */
package app.rx.errors;

import io.reactivex.rxjava3.functions.Function;

import java.io.IOException;

import retrofit2.HttpException;

public class ErrorHandler<T> implements Function<Throwable, T> {
    private ErrorListener listener;

    public ErrorHandler(ErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns null. IOException and NullPointerException reach the listener, while HttpException is
     * matched but never forwarded.
     */
    @Override
    public T apply(Throwable throwable) throws Exception {
        // Any throwable outside these three types, and any error while listener is null, is
        // dropped without a report.
        if (throwable instanceof IOException
                || throwable instanceof HttpException
                || throwable instanceof NullPointerException) {
            if (listener != null) {
                if (!(throwable instanceof HttpException)) {
                    // Only onThrowable is used; onError is never called from here.
                    listener.onThrowable(throwable);
                }
                if (throwable instanceof NullPointerException) {
                }
            }
        }
        return null;
    }
}
