/*
 * A static entry point that forwards each call, with its arguments unchanged, to FlowBuilders,
 * FlowFactories or FlowOperators and returns that result. It adds no logic of its own and also
 * extends FlowOperators.
 */
package flow.core;

import df.w_2;

import java.util.Iterator;
import java.util.List;

import ff.d_2;
import mf.l_2;
import mf.p_2;

public final class FlowKt extends FlowOperators {

    /**
     * The block receives a collector and a continuation, and FlowBuilders builds the resulting
     * flow from it.
     */
    public static <T> Flow<T> flow(p_2<? super FlowCollector<? super T>, ? super d_2<? super w_2>, ?> block) {
        return FlowBuilders.flow(block);
    }

    public static <T> Flow<T> asFlow(Iterator<? extends T> itr) {
        return FlowFactories.asFlow(itr);
    }

    /**
     * The sequence starts at initial and gets each later value by applying next to the previous
     * one, as built by FlowFactories.
     */
    public static <T> Flow<T> iterate(T initial, l_2<? super T, ? extends T> next) {
        return FlowFactories.iterate(initial, next);
    }

    public static <T> Iterable<T> asIterable(Flow<? extends T> source) {
        return FlowOperators.asIterable(source);
    }
    public static <T> Flow<T> take(Flow<? extends T> source, int count) {
        return FlowOperators.take(source, count);
    }

    public static <T> T first(Flow<? extends T> source) {
        return FlowOperators.first(source);
    }

    /**
     * defaultMask and marker are passed through as given; their effect on the output is decided
     * entirely inside FlowOperators.joinToString.
     */
    public static String joinToString(Flow flow1, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, l_2 transform, int defaultMask, Object marker) {
        return FlowOperators.joinToString(flow1, separator, prefix, postfix, limit, truncated, transform, defaultMask, marker);
    }

    public static <T, R> Flow<R> map(Flow<? extends T> source, l_2<? super T, ? extends R> transformer) {
        return FlowOperators.map(source, transformer);
    }

    public static <T, R> Flow<R> mapNotNull(Flow<? extends T> source, l_2<? super T, ? extends R> transformer) {
        return FlowOperators.mapNotNull(source, transformer);
    }

    public static <T> List<T> toList(Flow<? extends T> source) {
        return FlowOperators.toList(source);
    }
}
