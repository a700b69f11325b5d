/*
 * A source type built from a URI string; it stores no fields.
 */
package app.image.source;

public final class StringSource extends ImageSourceBase.SourceType {
    public StringSource(String uri) {
    }
}
