/*
 * Marker interface that adds nothing to BaseContract.
 */
package rx.observer;

public interface ObserverContract extends BaseContract {
}
