/*
 * Listener registered for the RestrictiveDataFiltering key; an enabled report calls f4.a_2.a(),
 * otherwise nothing.
 */
package app.facebook.events;

final class RestrictiveDataListener
        implements com.facebook.internal.d_2.a_2 {
    public static final RestrictiveDataListener INSTANCE = new RestrictiveDataListener();
    @Override
    public final void a(boolean enabled) {
        if (enabled) {
            f4.a_2.a();
        }
    }
}
