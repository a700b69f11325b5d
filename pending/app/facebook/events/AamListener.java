/*
 * Listener for the AAM key; an enabled report calls w3.a_2.c(), a disabled one does nothing.
 */
package app.facebook.events;

final class AamListener
        implements com.facebook.internal.d_2.a_2 {
    public static final AamListener INSTANCE = new AamListener();
    @Override
    public final void a(boolean enabled) {
        if (enabled) {
            w3.a_2.c();
        }
    }
}
