/*
 * Two checks on an Orientation's degrees: hasRotation accepts any positive value, isRotated only
 * 90 or 270.
 */
package app.image.source;

public final class RotationUtils {
    public static final boolean hasRotation(Orientation orientation) {
        return orientation.getDegrees() > 0;
    }

    public static final boolean isRotated(Orientation orientation) {
        return orientation.getDegrees() == 90 || orientation.getDegrees() == 270;
    }
}
