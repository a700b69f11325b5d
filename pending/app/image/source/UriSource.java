/*
 * A source type built from an android Uri; it stores no fields.
 */
package app.image.source;

import android.net.Uri;

public final class UriSource extends ImageSourceBase.SourceType {
    public UriSource(Uri uri) {
    }
}
