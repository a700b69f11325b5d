/*
 * Registers one listener per feature key with d_2 once e_2.h hands settings to its first callback.
 * The constructor is private, so initialize is the only entry point. It returns at once when
 * o4.a_2.d reports this class. Any Throwable thrown by the e_2.h call goes to o4.a_2.b instead of
 * reaching the caller.
 */
package app.facebook.events;

import androidx.annotation.RestrictTo;

import com.facebook.internal.d_2;
import com.facebook.internal.e_2;

import app.sharing.m_2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AppEventsInitializer {

    static {
        new AppEventsInitializer();
    }

    private AppEventsInitializer() {}

    public static final void initialize() {

        // When this check is true, no callback is registered and no listener is added.
        if (o4.a_2.d(AppEventsInitializer.class)) {
            return;
        }
            try {

                com.facebook.internal.e_2.h(new e_2.b() {
                    @Override public void a(m_2 settings) {

                        // Five keys are paired with this package's listeners, and each listener
                        // acts only when handed true.
                        d_2.a(
                                /*key=*/d_2.b.AAM,
                                /*listener=*/AamListener.INSTANCE);
                        d_2.a(
                                /*key=*/d_2.b.RestrictiveDataFiltering,
                                /*listener=*/RestrictiveDataListener.INSTANCE);
                        d_2.a(
                                /*key=*/d_2.b.PrivacyProtection,
                                /*listener=*/PrivacyProtectionListener.INSTANCE);
                        d_2.a(
                                /*key=*/d_2.b.EventDeactivation,
                                /*listener=*/EventDeactivationListener.INSTANCE);
                        d_2.a(
                                /*key=*/d_2.b.IapLogging,
                                /*listener=*/IapLoggingListener.INSTANCE);
                    }

                    // The second callback of e_2.b does nothing, so no listener is registered
                    // along that path.
                    @Override public void b() {

                    }

                });
            } catch (Throwable e) {
                o4.a_2.b(e, AppEventsInitializer.class);
            }
        }
    }
