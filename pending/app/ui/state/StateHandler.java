/*
 * Declares the main-thread dispatch callback and the factory that builds it, with DEFAULT set once
 * when the factory interface is initialized.
 */
package app.ui.state;

import androidx.annotation.MainThread;

import app.imageloading.ImageTarget;

public interface StateHandler {
    @MainThread
    void dispatch();

    interface StateHandlerFactory {
        StateHandlerFactory DEFAULT = createDefault();

        StateHandler create(StateController controller, ImageTarget target);

        /**
         * Each call returns a new StateDispatcher factory; these all compare equal.
         */
        static StateHandlerFactory createDefault() {
            // Only loads the holder; the value itself is not used.
            SingletonHolder holder = StateHandlerFactory.SingletonHolder.INSTANCE;
            return new StateDispatcher.StateHandlerFactoryImpl();
        }

        final class SingletonHolder {
            static final SingletonHolder INSTANCE = new SingletonHolder();

            private SingletonHolder() {
            }
        }
    }
}
