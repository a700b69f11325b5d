/*
 * Marker interface that adds nothing to ObserverContract.
 */
package rx.observer;

public interface ExtendedObserver extends ObserverContract {
}
