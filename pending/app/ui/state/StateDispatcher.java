/*
 * Routes a load result to the controller according to the kind of target it was built with, and
 * supplies a factory that builds these dispatchers.
 */
package app.ui.state;

import app.imageloading.DrawableTarget;
import app.imageloading.ImageTarget;
import app.imageloading.ImageViewTarget;

public final class StateDispatcher implements StateHandler {

    private final StateController controller;
    private final ImageTarget target;

    public StateDispatcher(StateController controller, ImageTarget target) {
        this.controller = controller;
        this.target = target;
    }

    @Override
    public void dispatch() {
        // ImageViewTarget is tested first, so a target of both kinds goes to showResource; a
        // target of neither kind is ignored.
        if (target instanceof ImageViewTarget) {
            controller.showResource(((ImageViewTarget) target).getView());
        } else if (target instanceof DrawableTarget) {
            controller.showDrawable(target.getTarget());
        }
    }

    public static final class StateHandlerFactoryImpl implements StateHandlerFactory {
        @Override
        public StateHandler create(StateController controller, ImageTarget target) {
            return new StateDispatcher(controller, target);
        }

        /**
         * All factory instances compare equal, and hashCode comes from the class so it agrees with
         * equals.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof StateHandlerFactoryImpl;
        }

        @Override
        public int hashCode() {
            return StateHandlerFactoryImpl.class.hashCode();
        }
    }
}
