/*
 * Listener registered for the PrivacyProtection key; an enabled report calls d4.d_2.g(), otherwise
 * nothing happens.
 */
package app.facebook.events;

final class PrivacyProtectionListener
        implements com.facebook.internal.d_2.a_2 {
    public static final PrivacyProtectionListener INSTANCE =
            new PrivacyProtectionListener();
    @Override
    public final void a(boolean enabled) {
        if (enabled) {
            d4.d_2.g();
        }
    }

}
