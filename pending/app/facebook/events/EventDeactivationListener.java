/*
 * Listener registered for the EventDeactivation key; an enabled report calls z3.a_2.a(), otherwise
 * nothing happens.
 */
package app.facebook.events;

final class EventDeactivationListener
        implements com.facebook.internal.d_2.a_2 {
    public static final EventDeactivationListener INSTANCE =
            new EventDeactivationListener();
    @Override
    public final void a(boolean enabled) {
        if (enabled) {
            z3.a_2.a();
        }
    }
}
