/*
 * An abstract sink that subclasses complete with emit and emitAll. collect hands the source flow's
 * iterator to emitAll and, unless that call suspends, returns w_2.a instead of emitAll's own
 * result.
 */
package flow.core;

import df.w_2;

import java.util.Iterator;

import ff.d_2;
import gf.b;

public abstract class FlowCollector<T> {

    public abstract Object emit(T value, d_2<? super w_2> continuation);

    public abstract Object emitAll(Iterator<? extends T> itr, d_2<? super w_2> continuation);

    public final Object collect(Flow<? extends T> source, d_2<? super w_2> continuation) {
        Object r = emitAll(source.iterator(), continuation);
        // b.c() is the suspension marker: pass it through unchanged
        if (r == b.c()) return r;
        return w_2.a;
    }
}
