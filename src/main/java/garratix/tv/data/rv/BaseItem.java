package garratix.tv.data.rv;

import androidx.annotation.Keep;

@Keep
public interface BaseItem {

    String getUniqueId();

    @Override
    boolean equals(Object o);
}
