/*
 * Key made of two required classes and one optional class, compared by value so it can index maps.
 * All three fields can be changed through set, so a key must not be changed while it is stored in
 * a hash-based map, or its entry can no longer be found.
 */
package app.cache.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.util.Util;

public class MultiClassKey {
    private Class<?> firstClass;
    private Class<?> secondClass;
    private Class<?> thirdClass;

    public MultiClassKey() {
    }

    public MultiClassKey(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        set(first, second, third);
    }

    public void set(@NonNull Class<?> first, @NonNull Class<?> second, @Nullable Class<?> third) {
        firstClass = first;
        secondClass = second;
        thirdClass = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && MultiClassKey.class == o.getClass()) {
            MultiClassKey that = (MultiClassKey) o;
            if (firstClass.equals(that.firstClass) && secondClass.equals(that.secondClass)) {
                // The third class may be null; two keys match here only if their third classes are
                // both null or are equal.
                if (!Util.bothNullOrEqual(thirdClass, that.thirdClass)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = firstClass.hashCode();
        result = 31 * result + secondClass.hashCode();
        // A null third class adds 0, which matches equals treating two nulls as equal.
        result = 31 * result + (thirdClass != null ? thirdClass.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{first=" + firstClass + ", second=" + secondClass + "}";
    }
}
