/*
 * Stores decoders grouped into named buckets and answers queries by model class and resource
 * class, walking the buckets in priority order. Buckets are ordered by first use unless
 * setKeyOrder rearranges them; within a bucket, entries keep the order they were added.
 * getFactories and getResourceClasses share the same walk and matching rule and differ only in
 * what they collect and in removing duplicates. All queries and changes lock the instance.
 */
package app.registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoaderRegistry {
    /**
     * Bucket names in lookup order; after setKeyOrder this may hold names that have no entry list.
     */
    private final List<String> bucketPriorityList = new ArrayList();
    private final Map<String, List<LoaderRegistry.LoaderEntry<?, ?>>> entries =  new HashMap();

    public LoaderRegistry() {
    }

    @NonNull
    private synchronized List<LoaderRegistry.LoaderEntry<?, ?>> getOrAddEntryList(@NonNull String key) {
        // A new bucket name goes to the end, so buckets first used later are searched later.
        if (!this.bucketPriorityList.contains(key)) {
            this.bucketPriorityList.add(key);
        }
        List<LoaderRegistry.LoaderEntry<?, ?>> entries = (List) this.entries.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            this.entries.put(key, entries);
        }

        return entries;
    }

    public synchronized <Model, Data> void add2(@NonNull String key, @NonNull ResourceDecoder<Model,
            Data> factory, @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        this.getOrAddEntryList(key).add(new LoaderRegistry.LoaderEntry<>(modelClass, dataClass, factory));
    }

    @NonNull
    public synchronized <Model, Data> List<ResourceDecoder<Model, Data>> getFactories(@NonNull Class<Model> requestedModelClass, @NonNull Class<Data> requestedDataClass) {
        List<ResourceDecoder<Model, Data>> result = new ArrayList();
        Iterator<String> bucketIterator = this.bucketPriorityList.iterator();

        while (true) {
            String bucket;
            List entries;
            do {
                // The walk ends once every bucket has been seen; the surrounding loop skips names
                // with no entry list, such as ones only named in setKeyOrder.
                if (!bucketIterator.hasNext()) {
                    return result;
                }

                bucket = bucketIterator.next();
                entries = (List) this.entries.get(bucket);
            } while (entries == null);

            Iterator<LoaderRegistry.LoaderEntry<?, ?>> entryIterator = entries.iterator();

            while (entryIterator.hasNext()) {
                LoaderRegistry.LoaderEntry<?, ?> entry = (LoaderRegistry.LoaderEntry) entryIterator.next();
                // There is no duplicate check here: a decoder added twice, or under two buckets,
                // appears twice in the result.
                if (entry.matches(requestedModelClass, requestedDataClass)) {
                    result.add((ResourceDecoder<Model, Data>) entry.factory);
                }
            }
        }
    }

    @NonNull
    public synchronized <Model, Data> List<Class<Data>> getResourceClasses(@NonNull Class<Model> requestedModelClass, @NonNull Class<Data> resourceClass) {
        List<Class<Data>> result = new ArrayList();
        Iterator<String> bucketIterator = this.bucketPriorityList.iterator();

        while(true) {
            String bucket;
            List<LoaderRegistry.LoaderEntry<?, ?>> entries;
            do {
                if (!bucketIterator.hasNext()) {
                    return result;
                }

                bucket = bucketIterator.next();
                entries = (List)this.entries.get(bucket);
            } while(entries == null);

            Iterator<LoaderRegistry.LoaderEntry<?, ?>> entryIterator = entries.iterator();

            while(entryIterator.hasNext()) {
                LoaderRegistry.LoaderEntry<?, ?> entry = (LoaderRegistry.LoaderEntry)entryIterator.next();
                // Each matching entry's resource class is collected once, in first-seen order.
                if (entry.matches(requestedModelClass, resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add((Class<Data>) entry.resourceClass);
                }
            }
        }
    }

    /**
     * Puts the given keys first, in their given order, then appends the earlier buckets that were
     * not named, keeping their old relative order. For example, with buckets [a, b, c],
     * setKeyOrder([c, x]) gives [c, x, a, b].
     */
    public synchronized void setKeyOrder(@NonNull List<String> keys) {
        // The old order is copied before clearing so the buckets the caller left out can still be
        // found.
        List<String> toRemove = new ArrayList(this.bucketPriorityList);
        this.bucketPriorityList.clear();
        Iterator<String> iterator = keys.iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            this.bucketPriorityList.add(key);
        }

        iterator = toRemove.iterator();

        while(iterator.hasNext()) {
            String bucket = (String)iterator.next();
            if (!keys.contains(bucket)) {
                this.bucketPriorityList.add(bucket);
            }
        }

    }

    private static class LoaderEntry<Model, Data> {
        private final Class<Model> modelClass;
        final Class<Data> resourceClass;
        final ResourceDecoder<Model, Data> factory;

        public LoaderEntry(@NonNull Class<Model> modelClass, @NonNull Class<Data> resourceClass, ResourceDecoder<Model, Data> factory) {
            this.modelClass = modelClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        /**
         * The entry's model class must accept the requested one, while the requested resource
         * class must accept the entry's. For example, an entry for Object and String matches a
         * request for Integer and CharSequence, since Object accepts Integer and CharSequence
         * accepts String.
         */
        public boolean matches(@NonNull Class<?> modelClass, @NonNull Class<?> resourceClass) {
            return this.modelClass.isAssignableFrom(modelClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
