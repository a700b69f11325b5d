/*
 * Keeps data encoders in registration order and returns the first one whose registered class is
 * the requested class or a supertype of it. Both methods lock the registry instance.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import encoding.DataEncoder;

public class EncoderRegistry {
    private final List<EncoderRegistry.EncoderEntry<?>> encoders = new ArrayList();

    public EncoderRegistry() {
    }

    public synchronized <T> void register(@NonNull Class<T> dataClass, @NonNull DataEncoder<T> data) {
        this.encoders.add(new EncoderRegistry.EncoderEntry(dataClass, data));
    }

    /**
     * Order settles overlaps: after registering Object and then String, find(String.class) returns
     * the Object encoder. Returns null when no entry matches.
     */
    @Nullable
    public synchronized <T> DataEncoder<T> find(@NonNull Class<T> dataClass) {
        int i = 0;

        for (int size = this.encoders.size(); i < size; ++i) {
            EncoderRegistry.EncoderEntry<?> entry = (EncoderRegistry.EncoderEntry) this.encoders.get(i);
            if (entry.handles(dataClass)) {
                return (DataEncoder<T>) entry.encoder;
            }
        }

        return null;
    }

    private static final class EncoderEntry<T> {
        private final Class<T> dataClass;
        final DataEncoder<T> encoder;

        EncoderEntry(@NonNull Class<T> dataClass, @NonNull DataEncoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        /**
         * True when the requested class is this entry's class or a subclass or implementer of it.
         */
        boolean handles(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
