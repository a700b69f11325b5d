/*
 * Holds the deferred result of the latest request for a view; setRequest replaces it, and the
 * field is volatile so other threads see the replacement.
 */
package app.imageloading;

import android.view.View;

import coroutines.Deferred;

public final class ViewTargetDisposable implements Disposable {

    private volatile Deferred<? extends RequestResult> request;

    public ViewTargetDisposable(View view, Deferred<? extends RequestResult> request) {
        this.request = request;
    }


    public void setRequest(Deferred<? extends RequestResult> request) {
        this.request = request;
    }
}
