package app.rx.errors;

import ae.d_2;

import java.io.IOException;

import zg.j_2;

public class ErrorHandler<T> implements d_2<Throwable, T> {
    private ErrorListener listener;

    public ErrorHandler(ErrorListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns null. IOException and NullPointerException reach the listener, while j_2 is
     * matched but never forwarded.
     */
    @Override
    public T apply(Throwable throwable) throws Exception {
        if (throwable instanceof IOException
                || throwable instanceof j_2
                || throwable instanceof NullPointerException) {
            // A null listener is allowed, and the errors then go nowhere.
            if (listener != null) {
                if (!(throwable instanceof j_2)) {
                    listener.onThrowable(throwable);
                }
                if (throwable instanceof NullPointerException) {
                }
            }
        }
        return null;
    }
}
