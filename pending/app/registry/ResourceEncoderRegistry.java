/*
 * Holds resource encoders in the order added; get scans them under the instance lock and returns
 * the encoder of the first entry whose class equals or is a supertype of the requested class, or
 * null if none does.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import encoding.ResourceEncoder;

public class ResourceEncoderRegistry {
    private final List<ResourceEncoderRegistry.TypedEncoder<?>> encoders = new ArrayList();

    public ResourceEncoderRegistry() {
    }

    public synchronized <Z> void add(@NonNull Class<Z> dataClass, @NonNull ResourceEncoder<Z> encoder) {
        this.encoders.add(new ResourceEncoderRegistry.TypedEncoder(dataClass, encoder));
    }

    /**
     * An earlier, broader entry shadows later, narrower ones: with CharSequence added before
     * String, get(String.class) yields the CharSequence encoder.
     */
    @Nullable
    public synchronized <Z> ResourceEncoder<Z> get(@NonNull Class<Z> dataClass) {
        int size = this.encoders.size();

        for(int i = 0; i < size; ++i) {
            ResourceEncoderRegistry.TypedEncoder<?> entry = (ResourceEncoderRegistry.TypedEncoder)this.encoders.get(i);
            if (entry.handles(dataClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }

        return null;
    }

    private static final class TypedEncoder<T> {
        private final Class<T> dataClass;
        final ResourceEncoder<T> encoder;

        TypedEncoder(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        /**
         * Subclasses of the stored class match as well.
         */
        boolean handles(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
