package app.imageloading;

import coroutines.Deferred;

// Holds the pending result of a request.
public final class ResultHolder implements Disposable {

    private final Deferred<RequestResult> result;

    public ResultHolder(Deferred<? extends RequestResult> result) {
        // The unchecked cast only widens the declared type. Every value produced is still a
        // RequestResult subtype.
        this.result = (Deferred<RequestResult>) result;
    }
}
