/*
 * Listener registered for the IapLogging key; an enabled report calls f_2.a(), a disabled one does
 * nothing.
 */
package app.facebook.events;

import app.reflect.f_2;

final class IapLoggingListener
        implements com.facebook.internal.d_2.a_2 {
    public static final IapLoggingListener INSTANCE =
            new IapLoggingListener();
    @Override
    public final void a(boolean enabled) {
        if (enabled) {
            f_2.a();
        }
    }
}
