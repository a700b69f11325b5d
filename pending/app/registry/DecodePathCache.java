/*
 * Caches, per triple of classes, the PairFactory found for it so later lookups can reuse it. put
 * stores a null result as a shared placeholder, so get returning null means the triple was never
 * put, while isEmptyPath on the returned value marks a triple known to have no paths. Lookups
 * reuse one MultiClassKey parked in previousKey rather than allocating one per call.
 */
package app.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.cache.io.MultiClassKey;
import conversion.DefaultConverter;
import loading.DecodeStep;
import loading.PairFactory;

public class DecodePathCache {
    private static final PairFactory<?, ?, ?> NO_PATHS_SIGNAL;
    private final ArrayMap<MultiClassKey, PairFactory<?, ?, ?>> cache = new ArrayMap<>();
    private final AtomicReference<MultiClassKey> previousKey = new AtomicReference<>();

    static {
        // Placeholder stored for class triples that have no paths.
        List emptyDecoders = Collections.emptyList();
        DefaultConverter converter = new DefaultConverter<>();
        DecodeStep decodeStep = new DecodeStep<>(Object.class, Object.class, Object.class, emptyDecoders, converter, null);
        List decodeSteps = Collections.singletonList(decodeStep);
        NO_PATHS_SIGNAL = new PairFactory<>(Object.class, Object.class, Object.class, decodeSteps, null);
    }

    /**
     * Takes the pooled key and empties the slot in one atomic step, so two threads never fill the
     * same key; a thread that finds the slot empty allocates its own.
     */
    private MultiClassKey getKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        MultiClassKey multiClassKeyAndSet = this.previousKey.getAndSet(null);
        if (multiClassKeyAndSet == null) {
            multiClassKeyAndSet = new MultiClassKey();
        }
        multiClassKeyAndSet.set(cls, cls2, cls3);
        return multiClassKeyAndSet;
    }

    @Nullable
    public <Data, TResource, Transcode> PairFactory<Data, TResource, Transcode> get(Class<Data> cls, Class<TResource> cls2, Class<Transcode> cls3) {
        MultiClassKey key = getKey(cls, cls2, cls3);
        PairFactory<Data, TResource, Transcode> pair;
        synchronized (this.cache) {
            pair = (PairFactory<Data, TResource, Transcode>) this.cache.get(key);
        }
        // The key goes back to the pool only after the map lookup is done with it.
        this.previousKey.set(key);
        return pair;
    }

    public boolean isEmptyPath(@Nullable PairFactory<?, ?, ?> pair) {
        return NO_PATHS_SIGNAL.equals(pair);
    }

    public void put(Class<?> cls, Class<?> cls2, Class<?> cls3, @Nullable PairFactory<?, ?, ?> pair) {
        synchronized (this.cache) {

            ArrayMap<MultiClassKey, PairFactory<?, ?, ?>> arrayMap = this.cache;
            // A fresh key is needed here because the pooled key is refilled by later get calls and
            // would change a stored map key in place.
            MultiClassKey multiClassKey = new MultiClassKey(cls, cls2, cls3);
            if (pair == null) {
                pair = NO_PATHS_SIGNAL;
            }
            arrayMap.put(multiClassKey, pair);
        }
    }
}
