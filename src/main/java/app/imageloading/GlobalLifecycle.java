/*
 * Lifecycle singleton that reports RESUMED at all times. An observer added through addObserver is
 * driven at once through onCreate, onStart and onResume with OWNER. removeObserver does nothing,
 * so no later callbacks follow.
 */
package app.imageloading;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

// A Lifecycle which is always started.
public final class GlobalLifecycle extends Lifecycle {

    public static final GlobalLifecycle INSTANCE = new GlobalLifecycle();

    private GlobalLifecycle() {
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Only a DefaultLifecycleObserver is accepted, because its callbacks are invoked directly;
        // any other observer type throws IllegalArgumentException.
        if (!(observer instanceof DefaultLifecycleObserver)) {
            throw new IllegalArgumentException(observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.");
        } else {
            DefaultLifecycleObserver defaultLifecycleObserver = (DefaultLifecycleObserver) observer;
            LifecycleOwner lifecycleOwner = OWNER;
            defaultLifecycleObserver.onCreate(lifecycleOwner);
            defaultLifecycleObserver.onStart(lifecycleOwner);
            defaultLifecycleObserver.onResume(lifecycleOwner);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
    }

    @Override
    public State getCurrentState() {
        return State.RESUMED;
    }

    public String toString() {
        return "coil.request.GlobalLifecycle";
    }

    /**
     * This owner is passed to every callback; its lambda returns INSTANCE, so observers that query
     * the owner's lifecycle see this always-resumed one.
     */
    private static final LifecycleOwner OWNER = () -> getLifecycle();

    private final static Lifecycle getLifecycle() {
        return GlobalLifecycle.INSTANCE;
    }

}
