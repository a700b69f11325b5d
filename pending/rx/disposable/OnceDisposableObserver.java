/*
 * Single-use observer. b stores the incoming disposable through me.b.c and calls onStart only when
 * that returns true. dispose passes the held reference to be.a_2.a, and h is true once the
 * reference holds be.a_2.DISPOSED.
 */
package rx.disposable;

import java.util.concurrent.atomic.AtomicReference;

import me.b;

import xd.t_2;

import yd.d_2;

public abstract class OnceDisposableObserver<T> implements t_2<T>, d_2 {
    final AtomicReference<d_2> disposable = new AtomicReference<d_2>();

    @Override
    public final void b(d_2 disposable) {
        if (b.c(this.disposable, disposable, getClass())) {
            onStart();
        }
    }

    protected void onStart() {}

    @Override
    public final void dispose() {
        be.a_2.a(disposable);
    }

    @Override
    public final boolean h() {
        return disposable.get() == be.a_2.DISPOSED;
    }
}
