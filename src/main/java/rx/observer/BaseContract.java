package rx.observer;

/**
 * The marker interface that ObserverContract extends; missing from the tree, with no members, as
 * none are called.
 */
public interface BaseContract {
}
