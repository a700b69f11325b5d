/*
 * A source type that carries an int resource id, which getResourceId reads back.
 */
package app.image.source;

import androidx.annotation.DrawableRes;

public final class ResourceSource extends ImageSourceBase.SourceType {
    private final int resourceId;

    public ResourceSource(String packageName, @DrawableRes int id, int resourceId) {
        this.resourceId = resourceId;
    }

    public final int getResourceId() {
        return this.resourceId;
    }
}
